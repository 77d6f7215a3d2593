/*
 * Forwards a dialog click to clickHandler, ignoring which button; the dialog must be non-null.
 */
package unnamed

import android.content.DialogInterface

class ClickHandlerListener(@JvmField val clickHandler: (DialogInterface) -> Any?): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        clickHandler(dialog!!)
    }
}
