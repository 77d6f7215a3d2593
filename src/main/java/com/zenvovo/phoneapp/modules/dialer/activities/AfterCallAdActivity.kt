package com.zenvovo.phoneapp.modules.dialer.activities

import ads.AdScreens
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenvovo.phoneapp.R

/** The screen shown after a call (carries the after-call ad). */
class AfterCallAdActivity : AppCompatActivity() {
    private lateinit var adContainer: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_call_ad)
        adContainer = findViewById(R.id.adContainer)
    }

    fun showAd() = AdScreens.loadBanner(this, adContainer, "banner_after_call")

    fun hideAd() {
        adContainer.visibility = View.GONE
    }
}
