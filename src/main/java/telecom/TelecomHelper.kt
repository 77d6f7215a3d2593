package telecom

import android.content.Context
import android.telecom.TelecomManager

/** Telecom lookups for the call screens. */
class TelecomHelper(private val context: Context) {
    val telecomManager: TelecomManager?
        get() = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?
}
