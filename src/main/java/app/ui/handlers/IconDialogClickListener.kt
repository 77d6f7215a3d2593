/*
 * Shows the icon picker dialog from the profile editor when tapped.
 */
package app.ui.handlers

import android.view.View
import app.ui.dialogs.IconDialog
import com.zenvovo.phoneapp.modules.callmanagement.activities.AddProfileActivity

class IconDialogClickListener(val iconDialog: IconDialog, val activity: AddProfileActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The isAdded check stops a second tap from showing the same fragment again, which would
        // throw IllegalStateException.
        if (!iconDialog.isAdded) iconDialog.show(activity.supportFragmentManager, "icon_dialog")
    }
}
