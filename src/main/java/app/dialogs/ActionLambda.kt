/*
 * Runs one of seven actions chosen by an integer kind, each on a captured target of a different
 * type and, for most kinds, on the single argument. Three kinds open an ad link, refresh a group
 * detail screen or launch a contact picker. One calls the recorder's confirm handler. The
 * remaining kinds fill in an alert dialog builder passed as the argument, setting title, message
 * and buttons without creating or showing the dialog. Target and argument are cast without checks,
 * so a kind paired with the wrong target or argument type throws ClassCastException.
 */
package app.dialogs

import app.dialer.listeners.AnalyticsEvent
import app.ui.handlers.DialogConfirmAction
import app.dialer.listeners.PermissionActionHandler
import config.AppInfo
import app.util.AppUtils
import app.ui.sheets.ContactFragment
import contacts.ContactActionHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import unnamed.ClickHandlerListener
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import android.content.Context

import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

import com.zenvovo.phoneapp.data.model.AffiliateAd
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder

/**
 * Shared one-argument action; [kind] selects which action runs on the captured [target].
 */
class ActionLambda(private val target: Any, private val kind: Int) : Function1<Any?, Any?> {
    /**
     * Every branch returns Unit. Kinds 1 and 4 ignore the argument, and kinds 0 to 5 each require
     * their own target type.
     */
    override fun invoke(p1: Any?): Any? {
    when (kind) {
    0 -> { val fragment = target as RecentTabFragment
                val ad = p1 as AffiliateAd
                try {
                    // throws if the ad request has not been initialised yet
                    fragment.adRequest
                    // Any exception in this block, including one from the property read above, is
                    // printed and swallowed, so a failed click does nothing. An ad with a null
                    // redirect link is neither logged nor opened.
                    val context = fragment.requireContext()
                    val url = ad.redirectLink
                    if (url != null) {
                        AppUtils.logEvent(AnalyticsEvent("JOLT_AD_CLICKED", 2))
                        AppUtils.openUrl(context, url)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure<Unit>(e)
                } }
    1 -> { val fragment = target as GroupDetailFragment
                val group = fragment.group
                // Skipped when the group has no id.
                group.id?.toLong()?.let { fragment.updateGroup(it) }
                val adapter = fragment.membersAdapter()
                // The flag is cleared before the reload, so one set flag causes exactly one
                // clear-and-refresh. Later calls only refresh again once something sets the flag
                // anew.
                if (adapter.needsRefresh) {
                    adapter.needsRefresh = false
                    adapter.items.clear()
                    adapter.refresh()
                }
                // These two steps run on every invocation, whether or not the adapter was
                // refreshed.
                fragment.updateSelectionViews()
                fragment.loadContacts() }
    2 -> { val videos = target as AddCategoriesVideos
                val builder = p1 as AlertDialogBuilder
                // The positive button runs DialogConfirmAction kind 1 and the negative button runs
                // ContactActionHandler kind 0, both bound to the activity.
                builder.setTitle(2132084660)
                builder.setMessage(2132084455)
                val string = videos.getString(2132084659)
                val confirmAction = DialogConfirmAction(videos,  1)
                builder.setPositiveButton(string, DialogButtonListener(confirmAction))
                val string2 = videos.getString(2132084135)
                val contactAction = ContactActionHandler(videos,  0)
                builder.setNegativeButton(string2, ClickHandlerListener(contactAction)) }
    3 -> { val viewer = target as FullscreenImageViewer
                // The URL is stored before the launch, so it stays set even when launching fails.
                viewer.selectedImageUrl = p1 as String
                try {
                    AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKER_FULL_CAT", 2))
                    // The picker is launched with null input. Any failure shows a toast instead of
                    // propagating.
                    viewer.contactPickerLauncher.launch(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppUtils.showToast(viewer, viewer.getString(2132083136))
                } }
    4 -> { val recorder = target as AudioRecorder
                recorder.handleDialogConfirm() }
    5 -> { val fragment = target as ContactFragment
                val alertDialogBuilder = p1 as AlertDialogBuilder
                // Only a positive button is added, so with cancel disabled that button is the sole
                // way to close the dialog.
                alertDialogBuilder.setCancelable(
                        false)
                alertDialogBuilder.setTitle("🚀 🔥 😎")
                // Message is the first string, a blank line, then the second string formatted with
                // the referral code.
                val message =
                        StringBuilder().append(fragment.getString(
                                2132083128)).append("\n\n")
                                .append(fragment.getString(
                                        2132083548,
                                        AppInfo.getReferralCode()))
                                .toString()
                alertDialogBuilder.setMessage(message)
                val string = fragment.getString(2132083143)
                val confirmAction = DialogConfirmAction(fragment,  2)
                alertDialogBuilder.setPositiveButton(string, DialogButtonListener(confirmAction)) }
    else -> { val context = target as Context
                val builder = p1 as AlertDialogBuilder
                builder.setCancelable(
                        true)
                builder.setTitle(context.getString(2132084245))
                builder.setMessage(context.getString(2132082756))
                val string = context.getString(2132082762)
                val permissionActionHandler = PermissionActionHandler(context,  5)
                builder.setPositiveButton(string, DialogButtonListener(permissionActionHandler))
                val string2 = context.getString(2132083061)
                // The negative button goes through DialogMessageHelper, not straight onto the
                // builder.
                DialogMessageHelper.setNegativeButton(StringResolver.resolve(string2, "getString(...)", 0), builder, string2) }
}
    return Unit
}
}
