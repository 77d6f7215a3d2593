// Stand-in for Google Identity's AuthorizationResult (Google sign-in is not served here): the
// granted scopes and, when the user still has to act, the intent that asks them.
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent

class AuthorizationResult(val grantedScopes: List<String>, val pendingIntent: PendingIntent?)
