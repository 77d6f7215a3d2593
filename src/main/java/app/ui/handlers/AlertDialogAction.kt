/*
 * Fills a material alert dialog builder for one of two screens, chosen by kind, and is passed
 * around as a function that takes the builder. The untyped first and second values are cast
 * according to kind, so whoever creates it must pair kind with values of the matching types. Kind
 * 0 builds a confirm dialog on the profile-management screen, and its positive button hands the
 * second profile to RestoreDialogHandler. Every other kind builds a delete dialog on the
 * categories screen, and its positive button hands the path list to DialogActionHandler2.
 */
package app.ui.handlers

import app.dialogs.DialogActionHandler2
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import base.ContextHolder
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
import unnamed.ClickHandlerListener
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import kotlin.jvm.internal.Ref
import profiles.CallProfile
import app.tasks2.RestoreDialogHandler

class AlertDialogAction(
    val owner: ContextHolder,
    val first: Any,
    val second: Any,
    val kind: Int,
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        // Only 0 is matched explicitly, so any other kind reaches the categories branch and needs
        // owner to be a CategoriesActivity, or the cast throws ClassCastException.
        when (kind) {
            0 -> {
                val activity = owner as ManageProfileActivity
                // The first profile only supplies the name formatted into the message; the second
                // profile is the one passed on to the positive action.
                val profile = first as CallProfile
                val other = second as CallProfile
                builder.setTitle(activity.getString(2132082735))
                builder.setMessage(activity.getString(2132082734, profile.name))
                val mergeText = activity.getString(2132082733)
                val onClick = RestoreDialogHandler(1, activity, other)
                builder.setPositiveButton(
                    mergeText,
                    DialogButtonListener(onClick)
                )
                val cancelText = activity.getString(2132082979)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(cancelText, "getString(...)", 0), builder, cancelText)
            }
            else -> {
                val activity2 = owner as CategoriesActivity
                val self = first as Ref.ObjectRef<*>
                val pathsToDelete = second as List<String>
                builder.setTitle(activity2.getString(2132083449))
                // The message is read from the ref's element at the moment the builder is filled,
                // so whatever was stored in the ref before this call is what the dialog shows; the
                // element is cast as a nullable CharSequence.
                builder.setMessage(self.element as CharSequence?)
                val cancelText = activity2.getString(2132082979)
                val notTodayText = StringResolver.resolve(cancelText, "getString(...)", 0)
                builder.setNegativeButton(
                    cancelText,
                    ClickHandlerListener(notTodayText)
                )
                val deleteText = activity2.getString(2132083445)
                val onClick = DialogActionHandler2(2, activity2, pathsToDelete)
                builder.setPositiveButton(
                    deleteText,
                    DialogButtonListener(onClick)
                )
            }
        }
    }
}
