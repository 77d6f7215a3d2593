package notes

import android.content.Context
import app.util.AppUtils
import com.zenvovo.phoneapp.R

/** Which notes the notes page lists: all, those taken on calls, or those added by hand. */
class NotesFilterPreferences(private val context: Context) {
    private val prefs get() = AppUtils.getPreferences(context)

    val selectedPosition: Int get() = prefs.getInt("NOTES_FILTER", 0)

    fun setSelectedPosition(position: Int) = prefs.edit().putInt("NOTES_FILTER", position).apply()

    fun getSelectedName(): String = context.getString(NAMES[selectedPosition.coerceIn(NAMES.indices)])

    companion object {
        val NAMES = intArrayOf(R.string.notes_filter_all, R.string.notes_filter_calls, R.string.notes_filter_manual)
    }
}
