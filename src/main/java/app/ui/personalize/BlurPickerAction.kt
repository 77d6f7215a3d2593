/*
 * Fills the call-screen blur dialog with single-choice entries. The picked entry's value is stored
 * and the dialog closes.
 */
package app.ui.personalize

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity

/** Fills the call-screen blur dialog: picking an entry stores its radius under call_screen_blur. */
class BlurPickerAction(
    private val entries: Array<String>,
    private val selectedIndex: Int,
    private val activity: PersonalizeJoltActivity,
    private val values: Array<String>
) : (MaterialAlertDialogBuilder) -> Unit {
    /**
     * entries and values must be parallel: the index tapped in entries is used to read values.
     */
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(R.string.pref_call_screen_blur)
        // A selectedIndex of -1 shows no entry as checked.
        builder.setSingleChoiceItems(entries, selectedIndex) { dialog, which ->
            activity.appPreferences.inner.edit().putString("call_screen_blur", values[which]).apply()
            // apply() writes in the background, so the dialog closes without waiting for the
            // write.
            dialog.dismiss()
        }
        // Cancel only closes the dialog; nothing is stored.
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
    }
}
