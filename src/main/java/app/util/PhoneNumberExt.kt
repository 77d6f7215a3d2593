package app.util

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

private fun parsePhone(number: String) = try {
    PhoneNumberUtil.getInstance().parse(number, Locale.getDefault().country)
} catch (e: Exception) {
    null
}

/** The number without its country code ("+91 98765 43210" → "9876543210"), or null when it does not parse. */
fun String.getPhoneNumberWithoutCountryCode(): String? = parsePhone(this)?.nationalNumber?.toString()

/** The number as dialled inside its country, trunk prefix included ("+91 98765 43210" → "09876543210"). */
fun String.getPhoneNumberWithLocalCode(): String? = parsePhone(this)?.let {
    PhoneNumberUtil.getInstance().format(it, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).filter(Char::isDigit)
}
