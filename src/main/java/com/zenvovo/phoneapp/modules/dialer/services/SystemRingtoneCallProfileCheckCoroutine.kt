package com.zenvovo.phoneapp.modules.dialer.services

import android.telecom.Call
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import format.CallNameFormatter
import profiles.CallRecord
import profiles.RingtoneSettings

internal suspend fun checkSystemRingtoneCallProfile(call: Call, self: MyCallServiceSystemRingtone): MyCallServiceSystemRingtone.ManageProfileResult {
    // This empty result leaves the call to ring as usual.
    val doNothing = MyCallServiceSystemRingtone.ManageProfileResult(null, false, false, "")

    // Calls not in the ringing state are neither changed nor logged.
    if (call.state != Call.STATE_RINGING) return doNothing

    if (!self.showAds) self.showAds = true

    val dao = self.applicationContext.let { CallManagementDb.getActiveProfile(it) } ?: return doNothing

    // If profile is expired or mode is none (0)
    if (dao.mode == 0 || System.currentTimeMillis() >= dao.expiryTime) {
        return doNothing
    }

    // Every call reaching here is recorded, even one later allowed as a saved contact; the number
    // field holds the formatted name.
    val callRecord = CallRecord(0).apply {
        displayName = CallNameFormatter.formatName(call) ?: ""
        displayNumber = displayName
        action = dao.action
        timestamp = System.currentTimeMillis()
        notes = ""
    }
    self.applicationContext.let { CallManagementDb.insertCallRecord(it, callRecord) }
    if (dao.action == "action_reject") {

        // Allow the call if the number is a saved contact
        when {
            (dao.subAction == "action_reject_unknown") && (self.contactsHelper.isSavedContact(self.applicationContext, callRecord.displayNumber)) -> {
                return doNothing
            }
        }

        // Rejected calls get blank ringtone settings; mute is set only when no reply message
        // exists.
        return MyCallServiceSystemRingtone.ManageProfileResult(
            ringtoneSettings = RingtoneSettings(0).apply {
                uri = null
                silent = false
                mode = 0
            },
            shouldReject = true,
            mute = dao.message.isEmpty(),
            message = dao.message
        )
    } else {
        return MyCallServiceSystemRingtone.ManageProfileResult(
            ringtoneSettings = dao.toRingtoneSettings(),
            shouldReject = false,
            mute = false,
            message = ""
        )
    }

}
