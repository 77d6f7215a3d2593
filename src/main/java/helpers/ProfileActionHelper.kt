package helpers

import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb

/** Profile changes made from the manage-profiles screen; the screen's list is reloaded after each. */
class ProfileActionHelper {
    fun activate(id: Int, activity: ManageProfileActivity) {
        CallManagementDb.activate(activity, id)
        activity.runOnUiThread { activity.loadProfiles() }
    }

    fun delete(id: Int, activity: ManageProfileActivity) {
        CallManagementDb.delete(activity, id)
        activity.runOnUiThread { activity.loadProfiles() }
    }
}
