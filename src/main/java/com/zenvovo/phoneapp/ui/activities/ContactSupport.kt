package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.callbacks2.ActionCallback
import app.listeners.ViewClickListener
import app.util.AppUtils
import base.ContextHolder
import billing.PendingPurchasesListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsEventHandler
import databinding.ContactSupportBinding
import helpers.PremiumStatus
import jolt.pro.handlers.ItemExpansionState
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Support: a quick fix for a Pro purchase that is not active, and a message to support. */
class ContactSupport : ContextHolder() {
    lateinit var binding: ContactSupportBinding

    /** The ringer settings the support e-mail reports (system or app ringer). */
    fun getRingerSettings() = JoltPreference(this)
    lateinit var billingClient: BillingClient

    val isProUser: Boolean
        get() = PremiumStatus.isPro()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContactSupportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.contact_support))
        billingClient = BillingClient.newBuilder(this).setListener(PendingPurchasesListener()).enablePendingPurchases().build()
        binding.send.setOnClickListener(ViewClickListener(this, 4))
        binding.fixPro.setOnClickListener { SettingsEventHandler(this, 2).invoke(ItemExpansionState("FIX_JOLT_PRO")) }
    }

    /** Asks Play for the user's subscriptions again and restores Pro from the first one bought. */
    fun applyProFix() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                restored = false
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                // ActionCallback handles the subscriptions, then asks for the one-time purchases.
                billingClient.queryPurchasesAsync(params, ActionCallback(this@ContactSupport, 0))
            }

            override fun onBillingServiceDisconnected() {
                AppUtils.log("Billing service disconnected")
            }
        })
    }

    /** Whether the running quick fix found a bought Pro. */
    private var restored = false

    /** The purchase answers need the billing client: this fails when it was never created. */
    fun prepare() = check(::billingClient.isInitialized) { "billingClient not created" }

    /** Restores Pro from the first bought purchase of an answer (subscription or one-time, as [subs] says). */
    fun handlePurchases(result: BillingResult, purchases: List<Purchase>, subs: Boolean) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK || restored) return
        val bought = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED } ?: return
        AppUtils.getPreferences(this).edit().putString("is_user_purchased", bought.purchaseToken)
            .putString("current_plan_type", if (subs) "subs" else "inapp").commit()
        restored = true
    }

    /** The quick fix is offered only while Pro is not active. */
    fun updatePremiumState() {
        runOnUiThread { binding.fixPro.visibility = if (isProUser) View.GONE else View.VISIBLE }
    }

    /** Says whether the quick fix restored Pro. */
    fun showFixResult() = AppUtils.showToast(this, getString(if (restored) R.string.pro_restored else R.string.pro_not_found))

    /** Opens the Pro packages; [fromFix] tells that the quick fix found no Pro to restore. */
    fun showUpgrade(fromFix: Boolean) {
        startActivity(Intent(this, JoltProPackages::class.java).putExtra("FROM_FIX", fromFix))
    }
}
