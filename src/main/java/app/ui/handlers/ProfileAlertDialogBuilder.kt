/*
 * Fills a dialog builder with the delete-profile confirmation, naming the profile in the message.
 * It only sets the title, message and buttons on the builder it receives.
 */
package app.ui.handlers

import profiles.CallProfile
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import unnamed.DialogButtonListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity

class ProfileAlertDialogBuilder(val activity: ManageProfileActivity, val profile: CallProfile) : Function1<AlertDialogBuilder, Unit> {

    override fun invoke(builder: AlertDialogBuilder) {
        builder.setTitle(activity.getString(R.string.delete_profile))
        builder.setMessage(activity.getString(R.string.delete_profile_confirmation, profile.name))
        // Confirming passes the same activity and profile to ProfileDeleteConfirmListener, which
        // launches the deletion.
        builder.setPositiveButton(activity.getString(R.string.delete) ,DialogButtonListener(ProfileDeleteConfirmListener(activity, profile)))
        builder.setNegativeButton(activity.getString(R.string.cancel) ,DialogButtonListener(NegativeButtonLambda()))
    }
}
