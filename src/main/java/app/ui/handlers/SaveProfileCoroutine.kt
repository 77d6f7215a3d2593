package app.ui.handlers

import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.callmanagement.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import profiles.CallProfile

/** Stores the new profile (an edited one keeps its id and state), then closes the screen. */
class SaveProfileCoroutine(private val profile: CallProfile, private val activity: AddProfileActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (activity as? EditProfileActivity)?.profile?.let { profile.id = it.id; profile.active = it.active }
        CallManagementDb.save(activity, profile)
        // An active profile starts again with its new settings (a fixed one for its minutes from now).
        if (profile.active) CallManagementDb.activate(activity, profile.id)
        withContext(Dispatchers.Main) {
            activity.setResult(android.app.Activity.RESULT_OK)
            activity.finish()
        }
    }
}
