/*
 * Activates a profile by handing its id and the activity to a fresh ProfileActionHelper.
 */
package app.ui.handlers

import profiles.CallProfile
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import helpers.ProfileActionHelper

suspend fun activateNowCoroutine(profile: CallProfile, target: ManageProfileActivity) { ProfileActionHelper().activate(profile.id, target) }
