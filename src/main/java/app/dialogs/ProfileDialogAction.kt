/*
 * Runs one of two dialog-filling actions chosen by kind, on a builder passed as the argument. Kind
 * 0 fills a recent-call dialog with a message, a positive button running DeleteCallAction kind 0,
 * and a negative button added through DialogMessageHelper. ShowCallDialogAction uses it for
 * numbers that are not blocked. Any other kind shows a cancelable list of strings and leaves taps
 * to ItemClickHandler, which receives the same list and the profile-editing activity.
 */
package app.dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.calllog.model.CallRecord
import app.ui.handlers.ItemClickHandler
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver

import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

import com.zenvovo.phoneapp.modules.callmanagement.activities.EditProfileActivity

class ProfileDialogAction(private val kind: Int, private val target: Any, private val payload: Any) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
    when (kind) {
    0 -> { val fragment = target as RecentTabFragment
                val call = payload as CallRecord
                val builder = p1 as AlertDialogBuilder
                val string = fragment.getString(2132082856)
                builder.setMessage(string)
                val string2 = fragment.getString(2132083983)
                val deleteAction = DeleteCallAction(fragment, call, 0)
                builder.setPositiveButton(string2, DialogButtonListener(deleteAction))
                val string3 = fragment.getString(2132082979)
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(string3, "getString(...)", 0), builder, string3) }
    else -> { val profileImages = target as List<String>
                val activity = payload as EditProfileActivity
                val dialogBuilder = p1 as AlertDialogBuilder
                dialogBuilder.setCancelable(
                        true)
                // Items appear in list order, so each tapped position matches the same index in
                // the list handed to ItemClickHandler. An empty list shows no items.
                val charSequences: Array<CharSequence> = profileImages.toTypedArray()
                dialogBuilder.setItems(charSequences, ItemClickHandler(profileImages, activity)) }
}
    return Unit
}
}
