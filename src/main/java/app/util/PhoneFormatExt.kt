package app.util

import android.content.SharedPreferences
import android.telephony.PhoneNumberUtils
import com.zenvovo.phoneapp.AppClass
import java.util.Locale

/** [number] formatted for the device's country ("5551234567" → "(555) 123-4567"), or as given when it cannot be. */
fun formatPhoneNumber(number: String): String = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country) ?: number

/** The store that holds the purchase state (is_user_purchased). */
val AppClass.btvals: SharedPreferences get() = AppUtils.getPreferences(this)
