package com.zenvovo.phoneapp.ui.activities.referral

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenvovo.phoneapp.R

/** The referral rewards claimed so far. No claims server is reachable here, so none are listed. */
class ClaimHistoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_claim_history)
        setTitle(R.string.claim_history_title)
        findViewById<TextView>(R.id.claim_history_empty).setText(R.string.claim_history_empty)
    }
}
