package app.ui.handlers

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.callmanagement.activities.EditProfileActivity

/** A duration was picked from [labels] (15 min, 30 min, 1 h, 2 h, 8 h): it becomes the profile's duration. */
class ItemClickHandler(private val labels: List<String>, private val activity: EditProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.profile?.duration = DURATIONS[which]
    }

    companion object {
        /** Minutes of the five duration labels (15 min, 30 min, 1 h, 2 h, 8 h). */
        val DURATIONS = intArrayOf(15, 30, 60, 120, 480)
    }
}
