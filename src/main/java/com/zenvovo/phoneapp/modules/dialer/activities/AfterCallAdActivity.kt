/*
 * Shows a screen after a call, with a container for a banner ad that follows network connectivity.
 * onCreate registers a default-network callback and also reports the current state once. The
 * callback's availability changes are passed to onConnectivity on the UI thread, and the callback
 * is unregistered in onDestroy.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import ads.AdScreens
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import app.actions.MultiActionLambda
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenvovo.phoneapp.R

/** The screen shown after a call (carries the after-call ad). */
class AfterCallAdActivity : AppCompatActivity() {
    private lateinit var adContainer: FrameLayout
    /**
     * Created on its first use, which is the first connectivity report in onCreate.
     */
    private val onConnectivity by lazy { MultiActionLambda(this, 2) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_call_ad)
        adContainer = findViewById(R.id.adContainer)
        // networkCallback is a property initializer, so it already exists when onCreate runs, even
        // though it is declared further down.
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(networkCallback)
        // activeNetwork is null when offline, so the first report is false.
        onConnectivity(getSystemService(ConnectivityManager::class.java).activeNetwork != null)
    }

    /** Shows the ad while the phone is online and hides it when the connection goes. */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Network callbacks do not arrive on the main thread, so the work is moved there before
        // any view is touched.
        override fun onAvailable(network: Network) = runOnUiThread { onConnectivity(true) }

        override fun onLost(network: Network) = runOnUiThread { onConnectivity(false) }
    }

    override fun onDestroy() {
        // Unregisters the same callback object that was registered in onCreate.
        getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    /**
     * Loads the "banner_after_call" banner into the container.
     */
    fun showAd() = AdScreens.loadBanner(this, adContainer, "banner_after_call")

    fun hideAd() {
        // GONE also frees the container's space in the layout.
        adContainer.visibility = View.GONE
    }
}
