// Stand-in for a Facebook Login SDK internal fragment (minified k_2; facebook-login is not in the
// build): D0() runs its cancel action.
package com.facebook.login

class k_2(private val onCancel: Runnable) {
    fun D0() = onCancel.run()
}
