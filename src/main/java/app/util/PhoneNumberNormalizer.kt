package app.util

import android.telephony.PhoneNumberUtils

object PhoneNumberNormalizer {
    /** The number with separators removed and keypad letters turned into digits ("+1 (555) FLOWERS" → "+15553569377"). */
    @JvmStatic
    fun normalize(number: String): String = PhoneNumberUtils.normalizeNumber(number)
}
