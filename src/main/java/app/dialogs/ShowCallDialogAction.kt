/*
 * Picks one of two builder-filling actions from the call's blocked flag, then applies it to a
 * fresh alert dialog. Both branches follow the same order: check for an activity, create the
 * builder with the same theme override, disable cancel, let the action fill it, then create and
 * show.
 */
package app.dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.calllog.model.CallRecord

import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

/**
 * Shows one non-cancelable dialog for the call: the unblock dialog when its number is blocked,
 * the block dialog otherwise. Nothing is shown unless the fragment has an activity.
 */
class ShowCallDialogAction(private val fragment: RecentTabFragment, private val call: CallRecord) : Function0<Unit> {
    override fun invoke() {
        if (call.isBlocked) {
            // The activity check comes first because requireContext throws on a detached fragment.
            if (fragment.activity != null) {
                val context = fragment.requireContext()
                val deleteDialog =
                        CallDeleteDialogAction(fragment, call)
                val alertDialogBuilder =
                        AlertDialogBuilder(context,
                                2132148732)
                // Cancel is disabled before filling, and CallDeleteDialogAction does not change
                // it, so the dialog closes only through its buttons.
                alertDialogBuilder.setCancelable(
                        false)
                deleteDialog.invoke(alertDialogBuilder)
                alertDialogBuilder.create().show()
            }
        } else if (fragment.activity != null) {
            val context = fragment.requireContext()
            val profileDialog =
                    ProfileDialogAction(0, fragment, call)
            val alertDialogBuilder =
                    AlertDialogBuilder(context,
                            2132148732)
            alertDialogBuilder.setCancelable(
                    false)
            profileDialog.invoke(alertDialogBuilder)
            alertDialogBuilder.create().show()
        }
    }
}
