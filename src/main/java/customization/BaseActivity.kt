package customization

import base.ContextHolder
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Base of the customization screens: gives them the app's settings. */
open class BaseActivity : ContextHolder() {
    val preferences: JoltPreference by lazy { JoltPreference(applicationContext) }
}
