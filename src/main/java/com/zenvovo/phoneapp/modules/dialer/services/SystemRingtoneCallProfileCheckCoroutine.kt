/*
 * Looks up the active call management profile for a ringing call and returns a no-op result when
 * there is none, it is inactive, or its timeMillis has passed. Otherwise the call is recorded
 * first. The result is then either a rejection, skipped for saved contacts when only unknown
 * callers are rejected, or the profile's ringtone settings. It also sets showAds on the service as
 * a side effect.
 */
package com.zenvovo.phoneapp.modules.dialer.services

import android.telecom.Call
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import formatting.CallNameFormatter
import helpers.ContactsHelper
import models.ManagedCallItem
import profiles.RingtoneSettings

internal suspend fun checkSystemRingtoneCallProfile(call: Call, self: MyCallServiceSystemRingtone): MyCallServiceSystemRingtone.ManageProfileResult {
    val doNothing = MyCallServiceSystemRingtone.ManageProfileResult(null, false, false, "")

    if (call.state != Call.STATE_RINGING) return doNothing

    if (!self.showAds) self.showAds = true

    val dao = self.applicationContext.let { CallManagementDb.getActive(it) } ?: return doNothing

    // If profile is expired or mode is none (0)
    if (!dao.active || System.currentTimeMillis() >= dao.timeMillis) {
        return doNothing
    }

    // Every call reaching here is recorded, even one later allowed as a saved contact, with its
    // number and formatted name.
    val displayName = CallNameFormatter.formatName(call) ?: ""
    // The number is the handle's scheme-specific part, or empty when the details or handle are
    // missing.
    val callRecord = ManagedCallItem(0, call.details?.handle?.schemeSpecificPart ?: "", displayName, dao.action, "", System.currentTimeMillis(), false)
    self.applicationContext.let { CallManagementDb.insertCallRecord(it, callRecord) }
    if (dao.action == "action_reject") {

        // Allow the call if the number is a saved contact
        when {
            (dao.rejectMode == "action_reject_unknown") && (ContactsHelper(self).isSavedContact(self.applicationContext, callRecord.number!!)) -> {
                return doNothing
            }
        }

        // A reject result still carries plain non-silent settings. rejectSilently is true exactly
        // when the profile has no reject message.
        return MyCallServiceSystemRingtone.ManageProfileResult(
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
        return MyCallServiceSystemRingtone.ManageProfileResult(
            customRinging = dao.toRingtoneSettings(),
            shouldReject = false,
            rejectSilently = false,
            rejectMessage = ""
        )
    }

}
