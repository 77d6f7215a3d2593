/*
 * Lists the profile icon names. A tap hands the index of the chosen name to the add-profile
 * screen.
 */
package app.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity

/** Lets the user pick the new profile's icon. */
class IconDialog : DialogFragment() {
    /**
     * The index is the position in R.array.profile_icons. If the host activity is not
     * AddProfileActivity, a tap only closes the list.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.choose_icon)
            .setItems(resources.getStringArray(R.array.profile_icons)) { _, which -> (activity as? AddProfileActivity)?.onIconChosen(which) }
            .create()
}
