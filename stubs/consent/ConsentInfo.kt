// Stand-in for the user-messaging consent SDK's ConsentInformation listeners (not served here).
package consent

class ConsentInfo {
    fun interface UpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }
}
