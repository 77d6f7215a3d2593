/*
 * Runs when profile deletion is confirmed and launches deleteNowCoroutine for the profile on
 * Dispatchers.IO in the activity's lifecycleScope. The work therefore leaves the main thread and
 * stops if the activity is destroyed.
 */
package app.ui.handlers

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import profiles.CallProfile
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileDeleteConfirmListener(val activity: ManageProfileActivity, val profile: CallProfile) : Function1<DialogInterface, Unit> {

    override fun invoke(dialog: DialogInterface) {
        activity.lifecycleScope.launch(Dispatchers.IO) { deleteNowCoroutine(profile, activity) }
    }
}
