/*
 * Builds the font dialog around a ready-made grid view. Apply hands the shared selection holder to
 * a DualTargetCallback with mode 2.
 */
package app.ui.personalize

import app.databinding.RecyclerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity
import contacts.DualTargetCallback
import kotlin.jvm.internal.Ref

/** Fills the font dialog with the font grid; applying saves the font picked in [selected]. */
class FontPickerAction(
    private val activity: PersonalizeJoltActivity,
    private val binding: RecyclerBinding,
    private val selected: Ref.ObjectRef<String>
) : (MaterialAlertDialogBuilder) -> Unit {
    /**
     * Meant for a single use per dialog: binding.root can have only one parent, so reusing it
     * while it is still attached throws.
     */
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(R.string.app_font)
        builder.setView(binding.root)
        // The Ref itself is passed, not its current value, so the callback sees whatever the grid
        // has put into it by the time Apply is tapped.
        val apply = DualTargetCallback(2, activity, selected)
        // The callback gets null. The dialog closes on its own after the positive button.
        builder.setPositiveButton(R.string.apply) { _, _ -> apply(null) }
        // Cancel closes the dialog without calling the callback, so the font stays as it was.
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
    }
}
