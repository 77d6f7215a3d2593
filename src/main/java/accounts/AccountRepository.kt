package accounts

import android.content.Context
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import app.util.AppUtils

/** The calling account (SIM) remembered for each number. */
class AccountRepository(private val context: Context) {
    private val prefs = context.getSharedPreferences("call_accounts", Context.MODE_PRIVATE)

    fun saveAccountId(number: String, accountId: String) = prefs.edit().putString(number, accountId).apply()

    /** Remembers [handle] for [number]; null forgets it, so the account is asked for again. */
    fun setPreferredAccount(number: String, handle: PhoneAccountHandle?) {
        if (handle == null) prefs.edit().remove(number).apply() else saveAccountId(number, handle.id)
    }

    /** The remembered account of [number], if it is still one of the phone's calling accounts. */
    fun getAccountHandle(number: String): PhoneAccountHandle? {
        val id = prefs.getString(number, null) ?: return null
        if (!AppUtils.isGranted(context, "android.permission.READ_PHONE_STATE")) return null
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager? ?: return null
        return telecom.callCapablePhoneAccounts.firstOrNull { it.id == id }
    }
}
