/*
 * Fills the call-screen tint dialog with single-choice entries. The picked entry's value is stored
 * under CALL_SCREEN_TINT and the dialog closes.
 */
package app.ui.personalize

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity

/** Fills the call-screen tint dialog: picking an entry stores its value under CALL_SCREEN_TINT. */
class TintPickerAction(
    private val entries: Array<String>,
    private val selectedIndex: Int,
    private val activity: PersonalizeJoltActivity,
    private val values: List<String>
) : (MaterialAlertDialogBuilder) -> Unit {
    /**
     * entries and values must be parallel; if values is shorter, a tapped index can fall outside
     * it.
     */
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(R.string.call_screen_tint)
        // A selectedIndex of -1 shows no entry as checked.
        builder.setSingleChoiceItems(entries, selectedIndex) { dialog, which ->
            activity.appPreferences.inner.edit().putString("CALL_SCREEN_TINT", values[which]).apply()
            // apply() writes in the background, so the dialog closes without waiting for the
            // write.
            dialog.dismiss()
        }
        // Cancel only closes the dialog; nothing is stored.
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
    }
}
