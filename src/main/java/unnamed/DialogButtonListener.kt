/*
 * Forwards each dialog click to clickHandler, ignoring which button was pressed.
 */
package unnamed

import android.content.DialogInterface

class DialogButtonListener(@JvmField val clickHandler: (DialogInterface) -> Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        clickHandler(dialog)
    }
}
