// Stand-in for Material's checkable pair host (a toggle whose two controls mirror one state,
// merged into app/tasks/TaskRunnable.kt kind 2): shape only.
package widgets

import android.widget.CompoundButton

class ToggleHost(@JvmField val controls: Controls, @JvmField var isChecked: Boolean) {
    class Controls(@JvmField val primary: CompoundButton, @JvmField val secondary: CompoundButton)
}
