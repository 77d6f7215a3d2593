/*
 * Shows one voicemail switch whose state is read from CallScreenPrefs.Voicemail.isEnabled(), and
 * passes user toggles to VoicemailCheckedListener.
 */
package com.zenvovo.phoneapp.ui.activities

import activity.VoicemailCheckedListener
import android.os.Bundle
import base.ContextHolder
import com.zenvovo.phoneapp.R
import databinding.VoicemailSettingBinding
import app.util.setupSwitch
import prefs.CallScreenPrefs

class VoicemailSetting : ContextHolder() {
    fun syncSwitchState() {
        binding.switchVoicemail.isChecked = CallScreenPrefs.Voicemail.isEnabled()
    }
    lateinit var binding: VoicemailSettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoicemailSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.switchVoicemail.setupSwitch()
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.voicemail))

        binding.switchVoicemail.setOnCheckedChangeListener(VoicemailCheckedListener(this))


        // The listener is attached before this sync, so if the stored value differs from the
        // switch's current state, setting isChecked also fires the listener.
        syncSwitchState()
    }

    companion object {
        const val LAYOUT_FLAGS = 0
    }
}
