package app.ui.handlers

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Positive button of the profile delete dialog: deletes the screen's selected profile on IO. */
class CallLogAction(val activity: ManageProfileActivity, val kind: Int) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        val profile = activity.selectedProfile ?: return
        activity.lifecycleScope.launch(Dispatchers.IO) { deleteNowCoroutine(profile, activity) }
    }
}
