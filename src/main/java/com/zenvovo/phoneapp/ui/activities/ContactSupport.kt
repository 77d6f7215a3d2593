package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Bundle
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
        binding.fixPro.setOnClickListener { SettingsEventHandler(this, 2).invoke(ItemExpansionState("FIX_JOLT_PRO")) }
    }

    /** Asks Play for the user's subscriptions again and restores Pro from the first one bought. */
    fun applyProFix() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                billingClient.queryPurchasesAsync(params) { _, purchases ->
                    val bought = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    if (bought != null) AppUtils.getPreferences(this@ContactSupport).edit()
                        .putString("is_user_purchased", bought.purchaseToken).commit()
                    AppUtils.showToast(this@ContactSupport, getString(if (bought != null) R.string.pro_restored else R.string.pro_not_found))
                }
            }

            override fun onBillingServiceDisconnected() {
                AppUtils.log("Billing service disconnected")
            }
        })
    }

    /** Opens the Pro packages; [fromFix] tells that the quick fix found no Pro to restore. */
    fun showUpgrade(fromFix: Boolean) {
        startActivity(Intent(this, JoltProPackages::class.java).putExtra("FROM_FIX", fromFix))
    }
}
