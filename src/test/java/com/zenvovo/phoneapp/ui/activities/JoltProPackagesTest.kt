package com.zenvovo.phoneapp.ui.activities

import adapters.PackagesAdapter
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.restore.PurchaseCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testing.*
import vending.PlayBillingService
import java.util.concurrent.TimeUnit

fun Activity.message(): String? = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

/** The Pro packs screen over the Play Store's billing service (stand-in: owns nothing unless a test sets it). */
@RunWith(RobolectricTestRunner::class)
class JoltProPackagesTest {
    private lateinit var store: PlayBillingService
    private lateinit var act: JoltProPackages
    private val packs get() = act.packagesAdapter.value as PackagesAdapter
    private val purchased get() = prefs.getString("is_user_purchased", "")

    @Before
    fun setUp() {
        FirebaseAnalytics.getInstance(app).events.clear()
        store = playStore().apply { offer("pro_monthly", "subs", "Monthly", "$1"); offer("pro_yearly", "subs", "Yearly", "$9") }
    }

    private fun open() {
        act = start()
        until { packs.itemCount == 2 }
    }

    /** F09.3, F09.5: the bound screen connects, asks for the remote products and lists them, the first selected. */
    @Test
    fun listsProducts() {
        open()
        logged("PRO_FUNNEL_SUBS_QUERY_STARTED")
        assertSame(act.binding.root, act.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals(listOf("pro_monthly", "pro_yearly"), packs.items.map { it.productId })
        assertEquals("pro_monthly", packs.selectedId)
    }

    /** F09.3, F09.4: Play's billing service can't be bound: setup fails with code 3 and "failed, try later" shows. */
    @Test
    fun noStore() {
        org.robolectric.Shadows.shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND")
        act = start()
        logged("PRO_FUNNEL_PURCHASE_CALLBACK_ERROR_3")
        logged("PRO_FUNNEL_BILLING_SETUP_FAILED")
        until { act.message() == app.getString(R.string.failed_try_later) }
    }

    /** F09.6, F09.7: a pack row selects the pack; continue asks the store to buy it, and nothing is paid. */
    @Test
    fun selectAndBuy() {
        open()
        act.binding.packsList.findViewHolderForAdapterPosition(1)!!.itemView.tap()
        logged("PACK_CLICKED_pro_yearly")
        assertEquals("pro_yearly", packs.selectedId)
        act.binding.continueBtn.tap()
        until { store.buyRequests == listOf("pro_yearly") }
        until { FirebaseAnalytics.getInstance(app).events.toTypedArray().count { it.first == "PACK_CLICKED_pro_yearly" } == 2 }
        assertEquals("", purchased)
    }

    /** F09.8: the feature pager moves on every 3 s. */
    @Test
    fun pagerAdvances() {
        open()
        repeat(2) { ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS) }
        assertEquals(1, act.binding.viewPager2.currentItem)
    }

    /** F09.9, F09.10, F09.11: owned purchases are recorded one after another, acknowledged, and their pack marked. */
    @Test
    fun ownedPurchases() {
        store.own("subs", "pro_monthly", "t1")
        store.own("inapp", "lifetime", "t2")
        open()
        until { store.acknowledged == listOf("t1", "t2") }
        assertEquals("t2", purchased)
        assertEquals(true, packs.isOwned("pro_monthly"))
        assertEquals(View.VISIBLE, act.binding.premiumIncludedRoot.visibility)
    }

    /** F09.17, F09.12: restore asks the store again; nothing owned: no purchase found. */
    @Test
    fun restoreFindsNothing() {
        open()
        act.binding.restoreBtn.tap()
        logged("PRO_FUNNEL_RESTORE_FINAL_NO_PURCHASE")
        until { act.message() == app.getString(R.string.no_purchase_found) }
        assertEquals("", purchased)
    }

    /** F09.12: a purchase made elsewhere is restored. */
    @Test
    fun restoreFindsPurchase() {
        open()
        store.own("subs", "pro_yearly", "t3")
        act.binding.restoreBtn.tap()
        logged("PRO_FUNNEL_RESTORE_FINAL_SUCCESS")
        logged("PRO_FUNNEL_RESTORE_INAPP_RESULT_0")
        until { purchased == "t3" }
    }

    /** F09.14: manage subscriptions opens the store's subscriptions page. */
    @Test
    fun manageSubscriptions() {
        open()
        act.binding.helpBtn.tap()
        assertEquals("https://play.google.com/store/account/subscriptions", nextIntent(act)!!.dataString)
        logged("PRO_FUNNEL_MANAGE_SUBS_CLICKED")
    }

    /** F09.15: "1 hour ads free": no rewarded ad fills, so the failure message shows. */
    @Test
    fun rewardedAd() {
        open()
        act.binding.proUpgradeBtn.tap()
        logged("PACK_CLICKED_1_hour_ads_free")
        logged("REWARDED_ADS_FAILED")
        assertEquals(app.getString(R.string.rewarded_ad_failed), act.message())
    }

    /** F09.16: restore via Drive needs a Google sign-in; none is available here. */
    @Test
    fun driveRestoreSignsIn() {
        open()
        act.binding.googleSignIn.tap()
        until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.google_sign_in_unavailable) }
    }

    /** F09.13: a purchase reported to the restore screen is recorded with the time it was checked. */
    @Test
    fun restoreScreenRecordsPurchase() {
        val restore = start<RestoreBackupActivity>()
        PurchaseCallback(restore)(false, "t4")
        assertEquals("", purchased)
        PurchaseCallback(restore)(true, "t4")
        assertEquals("t4", purchased)
        assert(restore.joltPreference().inner.getLong("last_subs_checked", 0) > 0)
    }
}
