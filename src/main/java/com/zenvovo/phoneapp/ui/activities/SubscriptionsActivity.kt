package com.zenvovo.phoneapp.ui.activities

import activity.BaseBillingActivity
import activity.Transactor
import android.os.Bundle
import android.view.View
import com.android.billingclient.api.QueryPurchasesParams
import billing.PendingPurchasesListener
import com.android.billingclient.api.BillingClient
import databinding.SubscriptionsBinding
import jolt.pro.handlers.ActionHandler
import listeners.ActionClickListener
import kotlin.LazyThreadSafetyMode

/**
 * Activity that provides a UI for subscriptions.
 */
class SubscriptionsActivity : BaseBillingActivity() {
    var purchaseFlow: ActionHandler? = null

    // A reference to the BillingClient, used later in code.
    lateinit var billingClient: BillingClient

    /**
     * Inflated once on first use with no locking, so it must only be touched from the main thread;
     * the first access is the setContentView call below.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        SubscriptionsBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Registered below as the BillingClient's purchases listener.
     */
    val pendingPurchases: PendingPurchasesListener = PendingPurchasesListener()

    val subscriptions = ArrayList<Any>()
    val pendingItems = ArrayList<Any>()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up the user interface.
        setContentView(binding.root)

        setupToolbar(
            binding.toolbarLayout.toolbar
        )

        //Setup the purchase button
        binding.purchaseButton.setOnClickListener(
            ActionClickListener(this, 2)
        )

        // Create a new BillingClient in onCreate().
        billingClient = BillingClient.newBuilder(this)
            .setListener(pendingPurchases)
            .enablePendingPurchases().build()

        // Runs before startConnection, so the client is not yet connected at this point.
        updateSubscriptions()

        // Start the billing connection.
        billingClient.startConnection(Transactor(this))
    }

    /** Asks Play for the user's subscriptions once billing is connected; app.callbacks2.Transactor lists them (F09.2). */
    override fun updateSubscriptions() {
        if (!billingClient.isReady) return
        subscriptions.clear()
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        val listener = app.callbacks2.Transactor(this, 0)
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            runOnUiThread { listener.onQueryPurchasesResponse(result, purchases) }
        }
    }

    /** The purchase answers need the billing client: this fails when it was never created. */
    fun prepare() = check(::billingClient.isInitialized) { "billingClient not created" }

    /** Shows why the subscriptions cannot be listed. */
    override fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
