package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.os.Bundle
import android.provider.Settings
import app.permissions.PermissionItem
import app.util.AppUtils
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import profiles.CallProfile
import java.util.Calendar

/** Edits a stored profile (extra PROFILE_ID) on the add-profile screen. */
class EditProfileActivity : AddProfileActivity() {
    var profile: CallProfile? = null

    /** The start time picked on this screen; the picker opens at it. */
    var selectedCalendar: Calendar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profile = CallManagementDb.getProfile(this, intent.getIntExtra("PROFILE_ID", 0))
    }

    /**
     * What a ringing profile still needs before it can work: the app's own ringer (profiles set
     * the ringtone, which the system ringer ignores) and the right to change system settings.
     */
    val pendingPermissions: List<PermissionItem>
        get() = buildList {
            if (profile?.action != "action_manage_ringing") return@buildList
            if (AppUtils.getPreferences(this@EditProfileActivity).getString("APP_RINGER", "RINGER_SYSTEM") != "RINGER_JOLT") add(PermissionItem("RINGER_SYSTEM"))
            if (!Settings.System.canWrite(this@EditProfileActivity)) add(PermissionItem("WRITE_SETTINGS"))
        }

    fun saveProfile() {
        profile?.let { CallManagementDb.save(this, it) }
        finish()
    }
}
