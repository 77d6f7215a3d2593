package app.options

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import profiles.CallProfile

/** What to do with a tapped profile: switch it on now or delete it. */
class ProfileOptionDialog(private val activity: ManageProfileActivity, private val profile: CallProfile) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = arrayOf(getString(R.string.profile_option_activate), getString(R.string.delete))
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(profile.name)
            .setItems(items) { _, which -> if (which == 0) activity.activate(profile) else activity.confirmDelete(profile) }
            .create()
    }
}
