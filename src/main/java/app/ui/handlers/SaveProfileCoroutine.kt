package app.ui.handlers

import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import profiles.CallProfile

/** Stores the new profile, then closes the add screen. */
class SaveProfileCoroutine(private val profile: CallProfile, private val activity: AddProfileActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CallManagementDb.save(activity, profile)
        withContext(Dispatchers.Main) {
            activity.setResult(android.app.Activity.RESULT_OK)
            activity.finish()
        }
    }
}
