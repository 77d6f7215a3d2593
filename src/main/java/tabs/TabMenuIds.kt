package tabs

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Maps a tab key to its bottom-navigation item id, which is also its navigation destination. */
object TabMenuIds {
    @JvmStatic
    fun itemIdFor(tabKey: String): Int = when (tabKey) {
        JoltPreference.TAB_FAVOURITES -> R.id.nav_favourites
        JoltPreference.TAB_CONTACTS -> R.id.nav_contacts
        JoltPreference.TAB_KEYPAD -> R.id.nav_keypad
        else -> R.id.nav_recents
    }
}
