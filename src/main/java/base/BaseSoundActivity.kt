package base

import android.app.ProgressDialog
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Base of the ringtone screens: the app's settings and a wait indicator while a file is picked. */
open class BaseSoundActivity : ContextHolder() {
    private val settings by lazy { JoltPreference(applicationContext) }
    private var progress: ProgressDialog? = null

    fun prefs(): JoltPreference = settings

    fun showProgressBar() {
        progress = ProgressDialog.show(this, null, null, true, false)
    }

    fun hideProgressBar() {
        progress?.dismiss()
        progress = null
    }
}
