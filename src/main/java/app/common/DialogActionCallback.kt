package app.common

import android.content.DialogInterface
import app.util.AppUtils
import biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.AppClass

/**
 * Kind 0 (the only kind the code builds): "remind me later" on the default-dialer reminder. The
 * time is stored, so the keypad asks again only a day later, and the dialog closes.
 */
class DialogActionCallback(val kind: Int) : (Any?) -> Any? {
    override fun invoke(dialog: Any?): Any? {
        AppClass.instance?.let {
            AppUtils.getPreferences(it).edit().putLong(DialerFragment.REMIND_LATER_KEY, System.currentTimeMillis()).apply()
        }
        (dialog as DialogInterface).dismiss()
        return Unit
    }
}
