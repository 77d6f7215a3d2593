package com.zenvovo.phoneapp.ui.activities

import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.*

/** Contact support's Pro quick fix over the Play Store's billing service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContactSupportTest {
    private fun fix(): ContactSupport = start<ContactSupport>().apply { binding.fixPro.tap() }

    /** F09.19: without Pro the quick fix opens the Pro packs. */
    @Test
    fun fixWithoutPro() {
        playStore()
        val act = fix()
        logged("FIY_ACTION_FIX_JOLT_PRO")
        assertEquals(true, nextIntent(act)!!.getBooleanExtra("FROM_FIX", false))
    }

    /** F09.18: the fix asks the store for subscriptions, then one-time purchases, and restores the bought one. */
    @Test
    fun fixRestoresPurchase() {
        prefs.edit().putString("is_user_purchased", "old").commit()
        playStore().own("inapp", "lifetime", "t5")
        fix()
        until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.pro_restored) }
        assertEquals("t5", prefs.getString("is_user_purchased", ""))
        assertEquals("inapp", prefs.getString("current_plan_type", ""))
    }

    /** F09.18: nothing bought in the store: the stored state stays and the fix says no Pro was found. */
    @Test
    fun fixFindsNothing() {
        prefs.edit().putString("is_user_purchased", "old").commit()
        playStore()
        fix()
        until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.pro_not_found) }
        assertEquals("old", prefs.getString("is_user_purchased", ""))
    }
}
