package unnamed

import android.content.DialogInterface

/** Handlers for a dialog's negative button. */
object StringResolver {
    /**
     * Checks that the button label [text] (the value of [expression]) is set and returns the
     * handler of [kind]: 0, the only kind the code uses, dismisses the dialog.
     */
    @JvmStatic
    fun resolve(text: CharSequence?, expression: String, kind: Int): (DialogInterface) -> Unit {
        if (text == null) throw NullPointerException("$expression must not be null")
        return { dialog -> dialog.dismiss() }
    }
}
