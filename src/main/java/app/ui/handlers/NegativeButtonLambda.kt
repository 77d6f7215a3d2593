package app.ui.handlers

import android.content.DialogInterface

/** A dialog's cancel button: closes the dialog. */
class NegativeButtonLambda : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = dialog.dismiss()
}
