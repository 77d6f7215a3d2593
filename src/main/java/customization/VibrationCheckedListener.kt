/*
 * Saves the button-vibration switch state each time it flips; it never calls refreshOptions, so
 * the screen is not redrawn.
 */
package customization

import android.widget.CompoundButton

/** The button-vibration switch: stores BUTTON_VIBRATION. */
class VibrationCheckedListener(val activity: BaseActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        activity.preferences.inner.edit().putBoolean("BUTTON_VIBRATION", isChecked).apply()
    }
}
