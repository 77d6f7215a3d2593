/*
 * Fills a Material alert dialog builder for the dialer screen with a title, a message, a positive
 * button that wraps a DialerDismissHandler built from the activity and flag, and a negative button
 * that wraps CancelDialogCallback.
 */
package app.dialer.listeners

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.callbacks.CancelDialogCallback
import unnamed.ClickHandlerListener
import unnamed.DialogButtonListener
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import kotlin.jvm.internal.Ref

class ConfirmDialogLambda (
    private val title: String,
    private val content: Ref.ObjectRef<CharSequence?>,
    private val positiveText: Ref.ObjectRef<String?>,
    private val activity: DialerActivityv2,
    private val flag: Boolean
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val builder = p1 as AlertDialogBuilder

        builder.setTitle(title)
        // The message is read from its Ref when invoke runs, so a value stored after this object
        // was built is the one shown.
        builder.setMessage(content.element)
        val positiveAction = DialerDismissHandler(activity, flag)
        // positiveText.element must be non-null by this point, or the !! throws a
        // NullPointerException.
        builder.setPositiveButton(
            positiveText.element!!,
            DialogButtonListener(positiveAction)
        )
        val negativeAction = CancelDialogCallback(activity, 1)
        builder.setNegativeButton(
            activity.getString(2132082979),
            ClickHandlerListener(negativeAction)
        )
    }
}
