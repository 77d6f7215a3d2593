package app.ui.handlers

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import profiles.CallProfile

/** Positive button of a scheduled profile's dialog: starts the profile now. */
class ProfileOptionHandler(private val activity: ManageProfileActivity, private val profile: CallProfile) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        activity.activate(profile)
    }
}
