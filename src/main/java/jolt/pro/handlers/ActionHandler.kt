/*
 * Turns untyped two-argument callbacks from the Google sign-in flow and the Unsplash photo picker
 * into actions on the owning screen, choosing the branch by kind. Both arguments are cast to the
 * types each branch expects, so a mismatch between kind, owner and arguments throws a
 * ClassCastException.
 */
package jolt.pro.handlers

import base.ContextHolder
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import app.drive.SignInResult
import app.util.AppUtils

// kind 0 handles the Google sign-in result, anything else an Unsplash attribution click.
class ActionHandler(private val owner: ContextHolder, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val act = owner as JoltProPackages
                val success = p1 as Boolean
                // p1 must be a non-null Boolean, while p2 may be null, in which case value is null
                // and is passed to showToast as is.
                val value = (p2 as SignInResult?)?.error
                if (success) {
                    act.onSignedIn()
                } else {
                    AppUtils.showToast(act, value)
                }
            }

            else -> {
                val act = owner as ViewCategories
                val action = p1 as String
                val photo = p2 as UnsplashPhoto?
                if (photo != null) {
                    // Any action other than OPEN_PROFILE opens the site's home page instead, and a
                    // null photo opens nothing.
                    if (action == "OPEN_PROFILE") {
                        AppUtils.openUrl(act, "https://unsplash.com/@" + photo.user.username + "?utm_source=Jolt&utm_medium=referral")
                    } else {
                        AppUtils.openUrl(act, "https://unsplash.com/?utm_source=Jolt&utm_medium=referral")
                    }
                }
            }
        }
    }
}
