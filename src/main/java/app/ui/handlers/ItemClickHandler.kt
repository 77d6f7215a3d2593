package app.ui.handlers

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.callmanagement.activities.EditProfileActivity

/** A period was picked from [labels] on the edit screen: it is applied as on the add screen. */
class ItemClickHandler(private val labels: List<String>, private val activity: EditProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = ProfileItemClickListener(labels, activity).onClick(dialog, which)
}
