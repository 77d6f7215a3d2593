package com.zenvovo.phoneapp.modules.dialer.activities

import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import app.calllog.CallHistoryAdListener
import app.calllog.ContactAdListener
import app.ui.handlers.AdLoadFailureListener
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.*

/** Banner ads (stand-in: no ad ever fills) on the after-call, call history and contact screens. */
@RunWith(RobolectricTestRunner::class)
class AdScreensTest {
    /** F09.26: the after-call screen shows its banner while online and hides it when the connection goes. */
    @Test
    fun afterCallAdFollowsConnectivity() {
        val act = start<AfterCallAdActivity>()
        val ad = act.findViewById<View>(R.id.adContainer)
        assertEquals(View.VISIBLE, ad.visibility)
        val cm = act.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        idle()
        assertEquals(View.GONE, ad.visibility)
    }

    /** No ads for a Pro user. */
    @Test
    fun noAdForPro() {
        prefs.edit().putString("is_user_purchased", "t1").commit()
        assertEquals(View.GONE, start<AfterCallAdActivity>().findViewById<View>(R.id.adContainer).visibility)
    }

    /** F09.27: the call history and contact screens' banners report their failed loads to their listeners. */
    @Test
    fun bannerListeners() {
        listOf(start<CallHistory>() to CallHistoryAdListener::class.java, start<ContactDetailActivity>() to ContactAdListener::class.java,
            start<ContactAvatarActivity>() to AdLoadFailureListener::class.java).forEach { (act, listener) ->
            assertTrue(listener.isInstance((act.findViewById<FrameLayout>(R.id.adContainer).getChildAt(0) as AdView).adListener))
        }
    }
}
