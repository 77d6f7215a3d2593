package com.zenvovo.phoneapp.modules.dialer.services

import android.telecom.Call
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import format.CallNameFormatter
import profiles.CallRecord
import profiles.RingtoneSettings

/**
 * Applies the active call management profile to a ringing call and logs the call.
 */
internal suspend fun checkCallProfile(call: Call, self: MyCallService): MyCallService.ManageProfileResult {
    // No settings, no rejection, no mute and no message means the call rings normally.
    val doNothing = MyCallService.ManageProfileResult(null, false, false, "")

    // Only ringing calls are checked or logged.
    if (call.state != Call.STATE_RINGING) return doNothing

    if (!self.showAds) self.showAds = true

    val dao = self.applicationContext.let { CallManagementDb.getActiveProfile(it) } ?: return doNothing

    // If profile is expired or mode is none (0)
    if (dao.mode == 0 || System.currentTimeMillis() >= dao.expiryTime) {
        return doNothing
    }

    // Logged before the reject decision, so saved contacts let through are logged too.
    // displayNumber holds the formatted name, empty when formatting gives null.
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

        // Rejection with empty ringtone settings; mute is true exactly when the profile has no
        // reply message.
        return MyCallService.ManageProfileResult(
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
        return MyCallService.ManageProfileResult(
            ringtoneSettings = dao.toRingtoneSettings(),
            shouldReject = false,
            mute = false,
            message = ""
        )
    }

}
