/*
 * Fills a Material alert dialog builder with a title and message from string resources, a positive
 * button that wraps DialerCallbackDispatcher with code 4 in a DialogButtonListener, and a negative
 * button added through DialogMessageHelper.
 */
package app.dialer.listeners

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.callbacks3.DialerCallbackDispatcher
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

class DialerAlertDialogLambda (
    private val activity: DialerActivityv2
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val builder = p1 as AlertDialogBuilder

        builder.setTitle(activity.getString(2132084170))
        builder.setMessage(activity.getString(2132083651))
        val dialogButtonText1 = activity.getString(2132082762)
        val positiveAction = DialerCallbackDispatcher(activity, 4)
        builder.setPositiveButton(dialogButtonText1, DialogButtonListener(positiveAction))
        val dialogButtonText2 = activity.getString(2132083897)
        // The negative label is passed both raw and after StringResolver.resolve, with
        // "getString(...)" as the resolver's second argument.
        DialogMessageHelper.setNegativeButton(
            StringResolver.resolve(dialogButtonText2, "getString(...)", 0),
            builder,
            dialogButtonText2
        )
    }
}
