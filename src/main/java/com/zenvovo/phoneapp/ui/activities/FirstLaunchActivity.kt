package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** The intro shown until the user has passed it once (INTRO_SHOWN); then the main screen opens. */
class FirstLaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_launch)
        findViewById<android.view.View>(R.id.btnGetStarted).setOnClickListener {
            AppUtils.getPreferences(this).edit().putBoolean("INTRO_SHOWN", true).apply()
            startActivity(Intent(this, DialerActivityv2::class.java))
            finish()
        }
    }
}
