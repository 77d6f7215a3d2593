/*
 * Handles a purchase result. When purchased is true, it stores the token under is_user_purchased
 * in the app preferences if the application instance exists, and records the current time as
 * last_subs_checked; false changes nothing.
 */
package app.restore

import app.util.AppUtils
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity

/**
 * Callback for purchase events.
 */
class PurchaseCallback(private val activity: RestoreBackupActivity) : Function2<Boolean, String, Unit> {
    override fun invoke(purchased: Boolean, purchaseToken: String) {
        if (purchased) {
            val app = AppClass.instance
            if (app != null) {
                AppUtils.getPreferences(app).edit()?.putString("is_user_purchased", purchaseToken)?.commit()
            }
            val preference = activity.joltPreference()
            val currentTimeMillis = System.currentTimeMillis()
            val editor = preference.inner.edit()
            editor.putLong("last_subs_checked", currentTimeMillis)
            editor.apply()
            editor.apply()
        }
    }
}
