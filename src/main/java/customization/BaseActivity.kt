package customization

import base.ContextHolder
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Base of the customization screens: gives them the app's settings. */
open class BaseActivity : ContextHolder() {
    val preferences: JoltPreference by lazy { JoltPreference(applicationContext) }

    /** Shows changed options; a screen without its own preview is drawn again. */
    open fun refreshOptions() = recreate()
}
