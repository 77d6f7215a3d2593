package com.zenvovo.phoneapp.modules.dialer.services

import android.telecom.Call
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import formatting.CallNameFormatter
import helpers.ContactsHelper
import models.ManagedCallItem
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

    val dao = self.applicationContext.let { CallManagementDb.getActive(it) } ?: return doNothing

    // If profile is expired or mode is none (0)
    if (!dao.active || System.currentTimeMillis() >= dao.timeMillis) {
        return doNothing
    }

    // Logged before the reject decision, so saved contacts let through are logged too.
    // The number column holds the caller's number, the name column the formatted name.
    val displayName = CallNameFormatter.formatName(call) ?: ""
    val callRecord = ManagedCallItem(0, call.details?.handle?.schemeSpecificPart ?: "", displayName, dao.action, "", System.currentTimeMillis(), false)
    self.applicationContext.let { CallManagementDb.insertCallRecord(it, callRecord) }
    if (dao.action == "action_reject") {

        // Allow the call if the number is a saved contact
        when {
            (dao.rejectMode == "action_reject_unknown") && (ContactsHelper(self).isSavedContact(self.applicationContext, callRecord.number!!)) -> {
                return doNothing
            }
        }

        // Rejection with empty ringtone settings; mute is true exactly when the profile has no
        // reply message.
        return MyCallService.ManageProfileResult(
            customRinging = RingtoneSettings(0).apply {
                ringtoneUri = null
                silent = false
                mode = 0
            },
            shouldReject = true,
            rejectSilently = dao.rejectMessage.isEmpty(),
            rejectMessage = dao.rejectMessage
        )
    } else {
        return MyCallService.ManageProfileResult(
            customRinging = dao.toRingtoneSettings(),
            shouldReject = false,
            rejectSilently = false,
            rejectMessage = ""
        )
    }

}
