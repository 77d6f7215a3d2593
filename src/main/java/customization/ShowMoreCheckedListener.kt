package customization

import android.widget.CompoundButton
import app.util.BlurPreferences

/** The "show more options" switch: stores the choice and updates the preview. */
class ShowMoreCheckedListener(val activity: BaseActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        BlurPreferences.setShowMoreOptions(activity, isChecked)
        activity.refreshOptions()
    }
}
