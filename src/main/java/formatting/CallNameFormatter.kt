package formatting

import android.telecom.Call

object CallNameFormatter {
    /** The caller's name as Telecom shows it, else the number; null for a hidden caller. */
    @JvmStatic
    fun formatName(call: Call): String? {
        val details = call.details ?: return null
        return details.callerDisplayName?.takeIf { it.isNotEmpty() } ?: details.handle?.schemeSpecificPart
    }
}
