package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import c7.b_2
import com.zenvovo.phoneapp.R
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import util.restartWithAction

class MiscellaneousSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.miscellaneous_preferences, rootKey)
    }

    /**
     * Offers restarting now or later; the text comes from the theme settings strings, and nothing
     * restarts unless the user picks restart now.
     */
    private fun restartAppPrompt() {
        val context = requireContext()
        val builder = b_2(context, R.style.MaterialAlertDialogStyle)
        builder.a.m = false
        builder.apply {
            o(getString(R.string.theme_settings))
            a.f = getString(R.string.theme_message)
            // Skipped when the fragment is detached, because activity is then null.
            l(getString(R.string.restart_now)) { DialogInterface: DialogInterface, _: Int ->
                activity?.restartWithAction()
            }
            val restartLater = getString(R.string.restartLater)
            DialogMessageHelper.attach(StringResolver.resolve(restartLater, "getString(...)", 0), this, restartLater)
        }
        builder.create().show()
    }
}
