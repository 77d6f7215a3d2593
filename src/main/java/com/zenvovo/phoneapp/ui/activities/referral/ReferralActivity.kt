package com.zenvovo.phoneapp.ui.activities.referral

import android.os.Bundle
import android.view.View
import androidx.room.b_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.NavigationClickListener
import app.dialogs.ViewClickListener
import com.zenvovo.phoneapp.R

/** The referral (invite and earn) screen: restore an earlier claim. */
class ReferralActivity : AppCompatActivity() {
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral)
        progress = findViewById(R.id.referralProgress)
        findViewById<View>(R.id.restoreClaim).setOnClickListener(NavigationClickListener(this, 5))
        findViewById<View>(R.id.claimHistory).setOnClickListener(ViewClickListener(this, 4))
    }

    /** The reward is in: a dialog with the referral code whose only button restarts the app. */
    fun showRewardDialog() {
        MaterialAlertDialogBuilder(this).also { b_2(this, 5)(it) }.show()
    }

    fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progress.visibility = View.GONE
    }
}
