package app.ui.handlers

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kind 4: positive button of the permission prompt, opening the app's settings page. Other kinds:
 * positive button of the profile delete dialog, deleting the screen's selected profile on IO.
 */
class CallLogAction(val activity: Activity, val kind: Int) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        if (kind == 4) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
            return
        }
        val activity = activity as ManageProfileActivity
        val profile = activity.selectedProfile ?: return
        activity.lifecycleScope.launch(Dispatchers.IO) { deleteNowCoroutine(profile, activity) }
    }
}
