/*
 * Fills an alert dialog builder with a delete prompt on the profile-management screen. The
 * profile's name is formatted into the message, the positive button runs CallLogAction with kind 0
 * on the activity, and the negative button is set through DialogMessageHelper with the resolved
 * cancel string.
 */
package app.ui.handlers

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import profiles.CallProfile

class ManageProfileDialog(
    val activity: ManageProfileActivity,
    val profile: CallProfile,
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        builder.setTitle(activity.getString(2132083433))
        builder.setMessage(activity.getString(2132083432, profile.name))
        val deleteText = activity.getString(2132083431)
        // The positive action receives only the activity and kind 0, not this profile.
        val onClick = CallLogAction(activity, 0)
        builder.setPositiveButton(
            deleteText,
            DialogButtonListener(onClick)
        )
        val cancelText = activity.getString(2132082979)
        DialogMessageHelper.setNegativeButton(StringResolver.resolve(cancelText, "getString(...)", 0), builder, cancelText)
    }
}
