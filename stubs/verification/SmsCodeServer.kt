// Stand-in for the server that texts a verification code to a phone number and checks it (no
// such service can be reached here): nothing is sent and every code is refused.
package verification

object SmsCodeServer {
    /** Asks for a code to be texted to [phone]; false: no message was sent. */
    @JvmStatic
    fun requestCode(phone: String): Boolean = false

    /** Checks [code] for [phone]; always refused. */
    @JvmStatic
    fun verify(phone: String, code: String): Boolean = false
}
