/*
 * Inflates the miscellaneous preference screen and builds a restart prompt whose title and message
 * come from the theme strings. The positive button restarts the hosting activity through
 * restartWithAction, and the negative button's label passes through DialogMessageHelper and
 * StringResolver. The companion's configureDialog fills a builder passed in from outside with the
 * same content, resolving strings and the activity against the given fragment.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import app.util.restartWithAction

class MiscellaneousSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.miscellaneous_preferences, rootKey)
    }

    private fun restartAppPrompt() {
        val context = requireContext()
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogStyle)
        // Not cancelable, so back presses and outside taps leave the prompt open until one of its
        // buttons is chosen.
        builder.setCancelable(false)
        builder.apply {
            setTitle(getString(R.string.theme_settings))
            setMessage(getString(R.string.theme_message))
            // The activity is read only when the button is clicked; if the fragment is detached by
            // then it is null and nothing restarts.
            setPositiveButton(getString(R.string.restart_now)) { DialogInterface: DialogInterface, _: Int ->
                activity?.restartWithAction()
            }
            val restartLater = getString(R.string.restartLater)
            DialogMessageHelper.setNegativeButton(StringResolver.resolve(restartLater, "getString(...)", 0), this, restartLater)
        }
        builder.create().show()
    }

    companion object {
        /** Fills [builder] with the restart prompt of the theme settings. */
        @JvmStatic
        fun configureDialog(fragment: MiscellaneousSettingsFragment, builder: MaterialAlertDialogBuilder) {
            with(fragment) {
                builder.setTitle(getString(R.string.theme_settings))
                builder.setMessage(getString(R.string.theme_message))
                builder.setPositiveButton(getString(R.string.restart_now)) { _, _ -> activity?.restartWithAction() }
                val restartLater = getString(R.string.restartLater)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(restartLater, "getString(...)", 0), builder, restartLater)
            }
        }
    }
}
