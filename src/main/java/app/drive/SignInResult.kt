package app.drive

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** The outcome of a Google sign-in for Drive: the account, or why there is none. */
data class SignInResult(val account: GoogleSignInAccount?, val error: String?)
