/*
 * Shows a profile's options as a list titled with the profile's name, built from three strings in
 * a fixed order. A tap on an item runs one of three paths. The edit path opens the edit screen
 * with the profile's id. The delete path fills a second dialog with the profile's delete prompt.
 * The switch-on path either activates the profile at once or first fills that second dialog. The
 * second dialog is built on the activity rather than this fragment's context.
 */
package app.options

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.actions2.SaveNoteLambda
import app.ui.handlers.ManageProfileDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import profiles.CallProfile

/**
 * What to do with a tapped profile: switch it on (a profile with a set end time first shows that
 * time), edit it, or delete it.
 */
class ProfileOptionDialog(private val activity: ManageProfileActivity, private val profile: CallProfile) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The item order here fixes the index values tested below: 0 switch on, 1 edit, 2 delete.
        val items = arrayOf(getString(R.string.profile_option_activate), getString(R.string.edit), getString(R.string.delete))
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(profile.name)
            .setItems(items) { _, which ->
                val builder = MaterialAlertDialogBuilder(activity)
                when {
                    // Edit opens the edit screen with the profile id under PROFILE_ID, and the
                    // return skips builder.show().
                    which == 1 -> return@setItems activity.startActivity(Intent(activity, EditProfileActivity::class.java).putExtra("PROFILE_ID", profile.id))
                    // Delete fills the second builder, which is shown below.
                    which == 2 -> ManageProfileDialog(activity, profile)(builder)
                    // Only index 0 gets this far, because 1 and 2 were matched above. A time_fixed
                    // profile is activated at once and no second dialog is shown.
                    profile.scheduleType == "time_fixed" -> return@setItems activity.activate(profile)
                    else -> SaveNoteLambda(activity, profile, 1)(builder)
                }
                // Only reached for delete, or for switching on a profile that is not time_fixed.
                builder.show()
            }
            .create()
    }
}
