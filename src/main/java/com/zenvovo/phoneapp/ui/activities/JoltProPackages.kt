package com.zenvovo.phoneapp.ui.activities

import adapters.PackagesAdapter
import android.os.Bundle
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.ViewClickListener
import app.ui.listeners.ActionClickListener
import app.ui.listeners.DialogClickListener
import app.ui.listeners.NavigationClickListener
import app.ui.handlers.DialogLambdaAction
import app.util.AppUtils
import backup.GoogleDriveHelper
import base.ContextHolder
import billing.PackageItem
import app.callbacks.PurchaseCallback
import billing.PurchaseClient
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvovo.phoneapp.R
import databinding.ProPackagesBinding
import jobs.CallbackAdapter
import jolt.JoltRemoteConfig
import jolt.pro.handlers.BillingClientListener
import jolt.pro.handlers.BindingFactory
import jolt.pro.handlers.PagerAdvancer
import jolt.pro.handlers.ProViewModelFactory
import jolt.pro.handlers.PurchaseListUpdater
import jolt.pro.handlers.PurchaseTokenHandler
import jolt.pro.handlers.handlePurchase

/** The Pro packs: buy one through Play Billing, restore purchases, or watch an ad for an hour without ads. */
class JoltProPackages : ContextHolder() {
    val binding: ProPackagesBinding by lazy { BindingFactory(this, 0)() as ProPackagesBinding }
    val packagesAdapter: Lazy<Any> = lazy(ProViewModelFactory(this))
    val joltRemoteConfig = JoltRemoteConfig()
    val googleDriveHelper by lazy { GoogleDriveHelper(this) }
    val settings by lazy { JoltPreference(this) }
    lateinit var billingClient: BillingClient
    var pagerPosition = 0
    var oneClickRestoreInProgress = false
    var is1ClickRestorePro = false
    private var products: List<ProductDetails> = emptyList()
    private var selected: PackageItem? = null
    private var pleaseWait: AlertDialog? = null
    private var loading: View? = null
    private val handler = Handler(Looper.getMainLooper())
    private val advance = object : Runnable {
        override fun run() {
            PagerAdvancer(binding.viewPager2, this@JoltProPackages, resources.getStringArray(R.array.pro_features).size).run()
            handler.postDelayed(this, PAGE_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        binding.packsList.layoutManager = LinearLayoutManager(this)
        binding.packsList.adapter = packagesAdapter.value as PackagesAdapter
        binding.continueBtn.setOnClickListener { selected?.let(DialogLambdaAction(this, 1)) ?: showMessage(getString(R.string.select_a_pack)) }
        binding.restoreBtn.setOnClickListener(NavigationClickListener(this, 4))
        binding.helpBtn.setOnClickListener(ViewClickListener(this, 2))
        binding.googleSignIn.setOnClickListener(DialogClickListener(this, 4))
        binding.proUpgradeBtn.setOnClickListener(ActionClickListener(this, 2))
        val features = resources.getStringArray(R.array.pro_features)
        binding.viewPager2.adapter = FeaturesAdapter(features)
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { _, _ -> }.attach()
        handler.postDelayed(advance, PAGE_MS)
        showPremiumState()
        billingClient = BillingClient.newBuilder(this).setListener { result, purchases -> handlePurchases(result, purchases, false) }
            .enablePendingPurchases().build()
        showLoading()
        billingClient.startConnection(BillingClientListener(this))
    }

    override fun onDestroy() {
        handler.removeCallbacks(advance)
        dismissPleaseWaitDialog()
        if (::billingClient.isInitialized) billingClient.endConnection()
        super.onDestroy()
    }

    fun showLoading() {
        val view = loading ?: binding.purchaseViewStub.inflate().also { loading = it }
        view.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loading?.visibility = View.GONE
    }

    fun showMessage(message: String) = AppUtils.showMessage(this, message)

    /** Billing is connected: look up what the user already owns. */
    fun onBillingReady() {
        PurchaseClient(billingClient).queryPurchases { status, purchases ->
            runOnUiThread { PurchaseCallback(this, 0).onQueryPurchasesResponse(status, purchases.filterIsInstance<Purchase>()) }
        }
    }

    /** Lists the products the store offers, the first one selected. */
    fun showProducts(details: List<ProductDetails>) {
        products = details
        val adapter = packagesAdapter.value as PackagesAdapter
        adapter.setPackages(details.map { PackageItem(it.productId, it.productId, it.name) to priceOf(it) })
        if (selected == null) adapter.items.firstOrNull()?.let { selectPackage(it) }
    }

    fun selectPackage(item: PackageItem) {
        selected = item
        (packagesAdapter.value as PackagesAdapter).select(item)
    }

    /** Opens the store's purchase sheet for [item]. */
    fun startPurchase(item: PackageItem) {
        val details = products.firstOrNull { it.productId == item.productId } ?: return showMessage(getString(R.string.failed_try_later))
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
    }

    /** Records the bought purchases among [purchases] and marks owned packs; [restore] reports when there is none. */
    fun handlePurchases(result: BillingResult, purchases: List<*>?, restore: Boolean) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            if (restore) runOnUiThread { showMessage(getString(R.string.failed_try_later)) }
            return
        }
        val all = purchases.orEmpty().filterIsInstance<Purchase>()
        val bought = all.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        is1ClickRestorePro = bought.isNotEmpty()
        bought.firstOrNull()?.let { PurchaseTokenHandler(this, bought)(true, it.purchaseToken) }
        runOnUiThread(PurchaseListUpdater(this, all))
        if (restore && bought.isEmpty()) runOnUiThread { showMessage(getString(R.string.no_purchase_found)) }
    }

    /** Stores the purchase as the Pro state and acknowledges it to the store. */
    suspend fun processPurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        AppUtils.getPreferences(this).edit().putString("is_user_purchased", purchase.purchaseToken)
            .putLong("last_subs_checked", System.currentTimeMillis()).apply()
        if (!purchase.isAcknowledged) handlePurchase(this, AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken))
        runOnUiThread { showPremiumState() }
    }

    /** Asks the store again for the user's purchases (one-click restore). */
    fun refreshPurchases() {
        oneClickRestoreInProgress = true
        showPleaseWaitDialog()
        PurchaseClient(billingClient).queryPurchases { status, purchases -> runOnUiThread { CallbackAdapter(this).onPurchasesResult(status, purchases) } }
    }

    /** Signed in with Google: restore the purchases of that account. */
    fun restoreFromDrive() = refreshPurchases()

    fun onSignedIn() = restoreFromDrive()

    fun showPleaseWaitDialog() {
        if (pleaseWait?.isShowing == true) return
        pleaseWait = MaterialAlertDialogBuilder(this).setMessage(R.string.please_wait).setCancelable(false).show()
    }

    fun dismissPleaseWaitDialog() {
        pleaseWait?.dismiss()
        pleaseWait = null
    }

    private fun showPremiumState() {
        val pro = !AppUtils.getPreferences(this).getString("is_user_purchased", "").isNullOrEmpty()
        binding.premiumIncludedRoot.visibility = if (pro) View.VISIBLE else View.GONE
    }

    private fun priceOf(details: ProductDetails): String =
        details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            ?: details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""

    private class FeaturesAdapter(private val features: Array<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = features.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = android.view.Gravity.CENTER
                textSize = 18f
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = features[position]
        }
    }

    companion object {
        const val PAGE_MS = 3000L
    }
}
