// Stand-in for material's PasswordToggleEndIconDelegate (TextInputLayout's password end icon),
// which the merged library branch MultiClickListener func 0 toggles: refreshState() marks the icon
// checked while the password is shown.
package app.listeners

import android.text.method.PasswordTransformationMethod
import android.widget.EditText

class PasswordToggleDelegate(@JvmField val editText: EditText?) {
    var iconChecked = false
        private set

    fun refreshState() {
        iconChecked = editText != null && editText.transformationMethod !is PasswordTransformationMethod
    }
}
