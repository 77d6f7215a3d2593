package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object DialogMessageHelper {
    /** Sets the builder's negative button: label [text], running [handler] on click. */
    @JvmStatic
    fun setNegativeButton(handler: (DialogInterface) -> Any?, builder: AlertDialog.Builder, text: CharSequence) {
        builder.setNegativeButton(text, ClickHandlerListener(handler))
    }
}
