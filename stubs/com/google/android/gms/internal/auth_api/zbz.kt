// Stand-in for Google Identity's authorization client (minified zbz; Google sign-in is not served
// here): requests are refused unless a test's own call sets the answer; a result is read back from
// the result intent's extras.
package com.google.android.gms.internal.auth_api

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import authapi.AuthorizationOptions
import com.google.android.gms.auth.api.identity.AuthorizationResult

class zbz(private val context: Context, private val options: AuthorizationOptions) {
    /** There is no authorization service here: a request is refused unless a test set [answer]. */
    fun authorize(scopes: List<String>): Task<AuthorizationResult> =
        answer?.let { Tasks.forResult(it) } ?: Tasks.forException(IllegalStateException("Google authorization is not available"))

    @Suppress("DEPRECATION")
    fun getAuthorizationResultFromIntent(data: Intent) = AuthorizationResult(
        data.getStringArrayListExtra("granted_scopes") ?: emptyList(),
        data.getParcelableExtra<PendingIntent>("pending_intent")
    )

    companion object {
        /** The answer to authorization requests; only a test sets it. */
        @JvmStatic
        var answer: AuthorizationResult? = null
    }
}
