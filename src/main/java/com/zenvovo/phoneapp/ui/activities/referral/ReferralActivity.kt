package com.zenvovo.phoneapp.ui.activities.referral

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.NavigationClickListener
import com.zenvovo.phoneapp.R

/** The referral (invite and earn) screen: restore an earlier claim. */
class ReferralActivity : AppCompatActivity() {
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral)
        progress = findViewById(R.id.referralProgress)
        findViewById<View>(R.id.restoreClaim).setOnClickListener(NavigationClickListener(this, 5))
    }

    fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progress.visibility = View.GONE
    }
}
