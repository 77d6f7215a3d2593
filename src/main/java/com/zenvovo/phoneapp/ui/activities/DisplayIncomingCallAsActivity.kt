package com.zenvovo.phoneapp.ui.activities

import android.os.Bundle
import android.view.View
import app.ui.events.HomeCardClickListener
import app.ui.events.MultiClickListener
import app.ui.events.NotesClickListener
import android.widget.RadioButton
import base.ContextHolder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Chooses how an incoming call shows: full screen or a banner (JoltPreference display_incoming_call_as). */
class DisplayIncomingCallAsActivity : ContextHolder() {
    private val settings by lazy { JoltPreference(applicationContext) }
    private lateinit var fullScreen: RadioButton
    private lateinit var banner: RadioButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_incoming_call_as)
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.pref_display_incoming_call_as))
        fullScreen = findViewById(R.id.fullScreen)
        banner = findViewById(R.id.banner)
        // Tapping an option's row or its radio button selects it.
        findViewById<View>(R.id.fullScreenRow).setOnClickListener(HomeCardClickListener(this, 4))
        fullScreen.setOnClickListener(MultiClickListener(this, 3))
        findViewById<View>(R.id.bannerRow).setOnClickListener(NotesClickListener(this, 2))
        banner.setOnClickListener(NotesClickListener(this, 2))
        refresh()
    }

    fun selectDisplayMode(mode: String) {
        settings.setDisplayCallAs(mode)
        refresh()
    }

    private fun refresh() {
        val mode = settings.getDisplayCallAs()
        fullScreen.isChecked = mode != "DISPLAY_BANNER"
        banner.isChecked = mode == "DISPLAY_BANNER"
    }
}
