/*
 * Starts Google sign-in and routes the result through ActionHandler's kind 0 branch.
 */
package jolt.pro.handlers

import com.zenvovo.phoneapp.ui.activities.JoltProPackages

suspend fun signInWithGoogle(activity: JoltProPackages) {
    activity.googleDriveHelper.signIn(activity, true, ActionHandler(activity, 0))
}
