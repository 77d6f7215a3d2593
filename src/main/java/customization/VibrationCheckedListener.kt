package customization

import android.widget.CompoundButton
import com.zenvovo.phoneapp.ui.activities.morecustomization.CallButtonsOption

/** The button-vibration switch: stores BUTTON_VIBRATION. */
class VibrationCheckedListener(val activity: CallButtonsOption) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        activity.preferences.inner.edit().putBoolean("BUTTON_VIBRATION", isChecked).apply()
    }
}
