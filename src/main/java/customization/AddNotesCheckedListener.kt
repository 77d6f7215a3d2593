package customization

import android.widget.CompoundButton
import app.util.BlurPreferences

/** The "add notes" switch: stores the choice and updates the preview. */
class AddNotesCheckedListener(val activity: BaseActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        BlurPreferences.setAddNotesEnabled(activity, isChecked)
        activity.refreshOptions()
    }
}
