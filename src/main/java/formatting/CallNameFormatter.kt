package formatting

import android.telecom.Call

object CallNameFormatter {
    /** [number] formatted for the device's country; null for an empty number. */
    @JvmStatic
    fun format(number: String?): String? =
        number?.takeIf { it.isNotEmpty() }?.let { android.telephony.PhoneNumberUtils.formatNumber(it, java.util.Locale.getDefault().country) ?: it }

    /** The caller's name as Telecom shows it, else the number; null for a hidden caller. */
    @JvmStatic
    fun formatName(call: Call): String? {
        val details = call.details ?: return null
        return details.callerDisplayName?.takeIf { it.isNotEmpty() } ?: details.handle?.schemeSpecificPart
    }
}
