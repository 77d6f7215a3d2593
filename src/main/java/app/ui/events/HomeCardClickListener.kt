/*
 * Handles clicks on several screens by kind, casting target to the type each branch expects. Kinds
 * 0 to 6 have branches, and all other kinds fall through to the FilterSheet branch. The busiest
 * branch, kind 2, dismisses the home buy card: it logs analytics, writes two preference flags,
 * hides the card and then tells the activity.
 */
package app.ui.events

import android.content.Intent
import androidx.core.content.edit
import app.callbacks.Analytics
import app.ui.sheets.FilterSheet
import app.util.AppUtils
import app.util.open
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts

class HomeCardClickListener(val target: Any, val kind: Int) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        when (kind) {
            4 -> {
                val act = target as com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
                act.selectDisplayMode("DISPLAY_FULL_SCREEN")
            }

            0 -> {
                val each = target as androidx.media3.ui.c_2.f_2
                val position = each.f()
                val player = each.`this$0`
                val controller = player.k0
                if (position == 0) {
                    player.e(
                        player.L,
                        controller
                    )
                } else if (position == 1) {
                    player.e(
                        player.Q,
                        controller
                    )
                } else {
                    player.S.dismiss()
                }
            }

            1 -> {
                val com = target as com.facebook.login.k_2
                com.D0()
            }

            2 -> {
                val act = target as com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
                // A missing binding or checkbox counts as unchecked. In that case only the dismiss
                // event is logged, and dont_show_this_again is written as false.
                val dontShowNextTime: Boolean =
                    act.buyCardBinding?.dontShowAgain?.isChecked ?: false
                Analytics.logEvent("HOME_BUY_CARD_DISMISS", 2)
                if (dontShowNextTime) Analytics.logEvent(
                    "HOME_BUY_CARD_NEVER_SHOW",
                    2
                );
                // The key ends with today's date in dd MMM yyyy form, so the false flag covers
                // only the current day's key, and a later day reads a different key.
                act.prefs.inner.edit {
                    putBoolean(
                        ("can_show_pro_home_" + AppUtils.formatDate(
                            System.currentTimeMillis(),
                            "dd MMM yyyy"
                        )),
                        false
                    )
                    apply()
                };
                act.prefs.inner.edit {
                    putBoolean("dont_show_this_again", dontShowNextTime)
                    apply()
                };
                // The card is hidden before onBuyCardDismissed runs, so the callback runs with the
                // card already out of view.
                act.buyCardBinding?.root?.let { AppUtils.hide(it) };
                act.onBuyCardDismissed()
            }

            3 -> {
                val notesFrag =
                    target as com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
                open(
                    notesFrag.requireContext()
                )
            }

            5 -> {
                val act =
                    target as com.zenvovo.phoneapp.ui.activities.background.Backgrounds
                act.startActivity(
                    Intent(
                        act,
                        ViewAllAssignedContacts::class.java
                    )
                )
            }

            6 -> {
                val activity =
                    target as com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
                // Any running transform is cancelled and the progress dialog is closed before the
                // screen finishes, and either step is skipped when its object is null.
                activity.transformer?.cancel();
                activity.progressDialog?.dismiss();
                activity.finish()
            }

            else -> {
                // Every unlisted kind lands here and reports ShowSelected after dismissing the sheet.
                val sheet = target as FilterSheet
                sheet.dismiss()
                sheet.listener?.onSelected(FilterSheet.FilterChoice.ShowSelected)
            }

        }
    }
}
