package app.util

import android.telephony.PhoneNumberUtils

object PhoneNumberNormalizer {
    /** The number with separators removed and keypad letters turned into digits ("+1 (555) FLOWERS" → "+15553569377"). */
    @JvmStatic
    fun normalize(number: String): String = PhoneNumberUtils.normalizeNumber(number)

    /**
     * Whether the call-status sign-in verifies the number with the app's own SMS code
     * (SmsVerification) rather than Firebase phone auth (remote config use_sms_verification).
     */
    @JvmStatic
    fun useSmsVerification(context: android.content.Context): Boolean = getFirebaseInstance().getBoolean("use_sms_verification")
}
