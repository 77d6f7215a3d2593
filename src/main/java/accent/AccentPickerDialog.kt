/*
 * Lists the accent labels as single choices with the stored accent checked; a tap stores the
 * tapped position, closes the dialog and recreates the host activity.
 */
package accent

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Picks the accent colour; the choice is stored and the screen redrawn with it. */
class AccentPickerDialog : DialogFragment() {
    /**
     * Must be assigned before the dialog is created, because onCreateDialog reads it at once and
     * an unset lateinit throws.
     */
    lateinit var settings: JoltPreference

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Labels keep accent-index order, so a tapped position can be stored directly as
        // Accent(which).
        val labels = AccentStrings.labels.map { getString(it) }.toTypedArray()
        return MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(R.string.pref_accent)
            .setSingleChoiceItems(labels, settings.getAccent().index) { dialog, which ->
                settings.setAccent(Accent(which))
                dialog.dismiss()
                activity?.recreate()
            }
            .create()
    }
}
