/*
 * Builds dialog content for three cases selected by type, with arg1 and arg2 the captured objects
 * and p1 the builder or dialog handed in at call time. Type 0 fills a builder with a message, a
 * confirm button that runs ClickCallback type 0, and an abort button. Type 1 inflates the
 * recent-list style picker, binds its child views by hand, syncs the toggle group with a shared
 * style reference, and adds Not now and Update buttons. Any other type deletes the activity's
 * current category, its images, and any selected items. Callers create and show the dialog after
 * invoke returns.
 */
package app.dialogs

import android.content.DialogInterface
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.databinding.RecentCompactBinding
import app.databinding.RecentDefaultBinding
import app.databinding.RecentStyleBinding
import app.tasks2.BackupAndDialogHandler as RestoreCallback
import app.dialer.listeners.RecentStyleToggleListener
import unnamed.DialogButtonListener as DialogActionListener
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import app.dialogs.ProfileLoader as NeutralAction
import app.util.AppUtils
import common.ServiceBindTracker as ViewLookup
import biz.ctunes.ctunesdialer.fragments.ContactsFragment
import com.google.android.material.button.MaterialButtonToggleGroup
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
import kotlin.jvm.internal.Ref

class DialogActionHandler2(
    val type: Int,
    val arg1: Any?,
    val arg2: Any?
) : Function1<Any?, Any?> {
    /**
     * Each branch either returns Unit or, in type 1, throws when the layout lacks a required
     * child.
     */
    override fun invoke(p1: Any?): Any {

        when (type) {
            0 -> {
                val message = arg1 as String
                val fragment = arg2 as ContactsFragment
                val builder = p1 as AlertDialogBuilder

                builder.setMessage(message)
                val posButtonText = fragment.getString(R.string.do_it)
                // ClickCallback type 0 reads the fragment's contacts and starts the background
                // job, so confirming is what begins the work.
                builder.setPositiveButton(
                    posButtonText,
                    DialogButtonListener(ClickCallback(fragment, 0))
                )
                val negButtonText = fragment.getString(R.string.abort)
                // The negative button is attached through DialogMessageHelper, with the
                // "getString(...)" literal passed as it stands.
                DialogMessageHelper.setNegativeButton(
                    StringResolver.resolve(negButtonText, "getString(...)", 0),
                    builder,
                    negButtonText
                )
                return Unit
            }
            1 -> {
                val activity = arg1 as DialerActivityv2
                // The same Ref instance goes to the toggle listener and to the Update callback, so
                // a value one of them stores in element is visible to the other.
                val newStyle = arg2 as Ref.ObjectRef<String>
                val builder = p1 as AlertDialogBuilder

                // Binds the style picker layout by hand; a missing child view fails with its resource name
                val view = activity.layoutInflater.inflate(2131624127, null, false)
                // missingId holds the id of the lookup that failed; it starts as the compact
                // layout's id, so a failure on that first lookup names that view.
                var missingId = 2131427727
                // Lookups run in a fixed order: compact layout, compact button, default layout,
                // default button, then the toggle group. Each failure sets missingId and skips the
                // remaining lookups.
                val compactView = ViewLookup.findChildViewById(view, 2131427727)
                if (compactView != null) {
                    val compactLayout = compactView as LinearLayout
                    val compactBinding = RecentCompactBinding(compactLayout)
                    if (ViewLookup.findChildViewById(view, R.id.btn_compact) as Button? != null) {
                        val defaultView = ViewLookup.findChildViewById(view, 2131427834)
                        if (defaultView != null) {
                            val defaultLayout = defaultView as LinearLayout
                            val defaultBinding = RecentDefaultBinding(defaultLayout)
                            if (ViewLookup.findChildViewById(view, R.id.btn_default) as Button? != null) {
                                val group = ViewLookup.findChildViewById(view, 2131429049) as MaterialButtonToggleGroup?
                                if (group != null) {
                                    // The inflated root serves both as the binding's root and as
                                    // the dialog's content view.
                                    val root = view as LinearLayout
                                    val recentStyleBinding = RecentStyleBinding(root, compactBinding, defaultBinding, group)
                                    // Only the preview matching the current style is shown. A
                                    // value other than the two known strings shows neither.
                                    AppUtils.beVisibleIf(defaultLayout, newStyle.element == "RECENT_STYLE_DEFAULT")
                                    AppUtils.beVisibleIf(compactLayout, newStyle.element == "RECENT_STYLE_COMPACT")
                                    // Any style other than the default string checks the compact
                                    // button, including an unknown value.
                                    group.check(
                                        if (newStyle.element == "RECENT_STYLE_DEFAULT") R.id.btn_default else R.id.btn_compact
                                    )

                                    // The listener is added after check(), so the initial check is
                                    // not reported to RecentStyleToggleListener.
                                    group.addOnButtonCheckedListener(RecentStyleToggleListener(newStyle, recentStyleBinding))

                                    builder.setView(root)
                                    // ProfileLoader type 0 only dismisses, so Not now closes the
                                    // dialog without applying the style.
                                    builder.setNeutralButton(
                                        activity.getString(R.string.not_now),
                                        DialogActionListener(NeutralAction(0))
                                    )

                                    builder.setPositiveButton(
                                        activity.getString(R.string.update),
                                        DialogButtonListener(
                                            RestoreCallback(
                                                2,
                                                newStyle,
                                                activity
                                            )
                                        )
                                    )
                                    return Unit
                                }
                                missingId = 2131429049
                            } else {
                                missingId = R.id.btn_default
                            }
                        } else {
                            missingId = 2131427834
                        }
                    } else {
                        missingId = R.id.btn_compact
                    }
                }
                // This point is reached only when some lookup above returned null; getResourceName
                // turns its id into a readable name for the exception message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {
                val activity = arg1 as CategoriesActivity
                val selected = arg2 as List<*>
                val dialog = p1 as DialogInterface

                // With no current category, nothing is deleted, not even the selected items.
                val toRemove: Categories? = activity.category
                if (toRemove != null) {
                    toRemove.deleteCategoryImages()
                    val viewModelLazy = activity.viewModelLazy
                    viewModelLazy.value.deleteCategory(toRemove)
                    // The category is deleted first; deleteAll is skipped for an empty selection.
                    if (selected.isNotEmpty()) {
                        viewModelLazy.value.deleteAll(selected)
                    }
                }
                return Unit
            }
        }
    }
}
