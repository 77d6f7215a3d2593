/*
 * Shows a two-option radio group checked from usesSystemRinger. Each change writes "APP_RINGER"
 * and then calls updateRingerComponents.
 */
package com.zenvovo.phoneapp.ui.activities.sounds

import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import app.util.updateRingerComponents
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Chooses between the app's ringer and the system ringer (APP_RINGER); the matching call service is switched on. */
class AppRingerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_ringer)
        val prefs = JoltPreference(this)
        val group = findViewById<RadioGroup>(R.id.ringerGroup)
        // usesSystemRinger is true for anything but RINGER_JOLT, including no stored value, so a
        // fresh install starts on ringerSystem.
        group.check(if (prefs.usesSystemRinger()) R.id.ringerSystem else R.id.ringerApp)
        // The listener is attached after check(), so the initial selection neither writes nor
        // updates components.
        group.setOnCheckedChangeListener { _, id ->
            prefs.inner.edit().putString("APP_RINGER", if (id == R.id.ringerApp) "RINGER_JOLT" else "RINGER_SYSTEM").apply()
            updateRingerComponents()
        }
    }
}
