package com.zenvovo.phoneapp.ui.activities

import android.view.View
import android.widget.TextView
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

/** The subscriptions screen over the Play Store's billing service stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsActivityTest {
    /** F09.1: the screen connects to billing; with nothing bought it says so; its purchase button opens the Pro packs. */
    @Test
    fun screen() {
        playStore()
        val act = start<SubscriptionsActivity>()
        until { act.binding.errorText.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.errCouldNotFetchProducts), act.binding.errorText.text.toString())
        act.binding.purchaseButton.tap()
        assertEquals(JoltProPackages::class.java.name, nextStarted(act))
    }

    /** F09.2: each subscription the user owns is listed with the day it started. */
    @Test
    fun listsSubscriptions() {
        val time = 1_700_000_000_000L
        playStore().own("subs", "pro_monthly", "t1", time)
        val act = start<SubscriptionsActivity>()
        until { act.binding.purchasesLayout.childCount == 1 }
        val row = act.binding.purchasesLayout.getChildAt(0)
        assertEquals(app.getString(R.string.default_subscription_cost), row.findViewById<TextView>(R.id.subTitle).text.toString())
        assertEquals(app.getString(R.string.sub_since, AppUtils.formatDate(time, "dd MMM yyyy")),
            row.findViewById<TextView>(R.id.productDuration).text.toString())
        assertEquals(View.GONE, act.binding.errorText.visibility)
    }
}
