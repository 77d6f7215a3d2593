package accent

import com.zenvovo.phoneapp.R

/** The names of the accent colours, by accent index. */
object AccentStrings {
    @JvmField
    val labels = intArrayOf(R.string.accent_blue, R.string.accent_green, R.string.accent_red, R.string.accent_purple, R.string.accent_orange)
}
