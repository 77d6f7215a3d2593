// Stand-in for the vanniktech emoji keyboard's state holder (not served here): the recent and
// variant emoji stores, each saved to SharedPreferences by persist().
package emoji

import android.content.SharedPreferences

class EmojiKeyboard(prefs: SharedPreferences) {
    class Store(private val prefs: SharedPreferences, private val key: String) {
        val items = LinkedHashSet<String>()

        fun persist() = prefs.edit().putString(key, items.joinToString("~")).apply()
    }

    val recentEmoji = Store(prefs, "recent_emojis")
    val variantEmoji = Store(prefs, "variant_emojis")
}
