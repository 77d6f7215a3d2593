package calls

import android.telecom.Call

object CallUtils {
    /** The other party's number, or null for hidden and conference calls. */
    @JvmStatic
    fun getNumber(call: Call?): String? = call?.details?.handle?.schemeSpecificPart
}
