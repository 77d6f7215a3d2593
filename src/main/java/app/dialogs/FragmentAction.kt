/*
 * Runs one of two zero-argument actions on a captured fragment. Kind 0 creates a non-cancelable
 * alert dialog for a recent call, lets CallDialogSetupAction kind 0 fill it, then shows it. Any
 * other kind opens the payload string as a URL from an action sheet's activity.
 */
package app.dialogs

import androidx.fragment.app.Fragment

import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.calllog.model.CallRecord
import app.util.AppUtils
import main.ActionSheetFragment

/**
 * Zero-argument action; [kind] selects which action runs on the captured [fragment].
 */
class FragmentAction(private val fragment: Fragment, private val payload: Any?, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
    when (kind) {
    0 -> { val recentTab = fragment as RecentTabFragment
                val call = payload as CallRecord
                // requireContext throws IllegalStateException on a detached fragment, so nothing
                // is shown without an activity.
                if (recentTab.activity != null) {
                    val context = recentTab.requireContext()
                    val setupAction =
                            CallDialogSetupAction(0, recentTab, call)
                    val alertDialogBuilder =
                            AlertDialogBuilder(context,
                                    2132148732)
                    alertDialogBuilder.setCancelable(
                            false)
                    // Cancel is disabled before the setup action runs; the setup leaves it
                    // unchanged, then the dialog is created and shown.
                    setupAction.invoke(alertDialogBuilder)
                    alertDialogBuilder.create().show()
                } }
    else -> { val sheet = fragment as ActionSheetFragment
                val str = payload as String?
                val activity = sheet.activity
                if (activity != null) {
                    // The payload must be non-null here, or the non-null assertion throws
                    // NullPointerException.
                    AppUtils.openUrl(activity, str!!)
                } }
}
    return Unit
}
}
