// Stand-in for Google Sign-In (play-services-auth is not served here). There is no account service:
// nobody is signed in unless a test's own call sets the account.
package com.google.android.gms.auth.api.signin

import android.content.Context

class GoogleSignInAccount(val email: String?) {
    /** The device account, as the library reports it (named by the e-mail). */
    val account: android.accounts.Account?
        get() = email?.let { android.accounts.Account(it, "com.google") }
}

object GoogleSignIn {
    /** The signed-in account; only a test sets it. */
    @JvmStatic
    var account: GoogleSignInAccount? = null

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = account
}
