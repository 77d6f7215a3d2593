package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows a short toast. */
fun Context.showToast(message: String?) = AppUtils.showToast(this, message)

/** This many bytes, human-readable ("1.2 MB"). */
fun Long.formatFileSize(): String = AppUtils.formatFileSize(this)

/** Opens the soft keyboard for [view] once it runs (post it after requesting focus). */
class ShowKeyboardRunnable(private val view: View) : Runnable {
    override fun run() {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
