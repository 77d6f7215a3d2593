package app.util

import android.content.DialogInterface

/** A dialog button that only closes its dialog. */
class DialogNoOpAction : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = dialog.dismiss()
}
