/*
 * Routes a view click to one of several screen actions chosen by kind. Each branch casts target to
 * the one type that its kind expects, so a kind paired with the wrong target fails with a
 * ClassCastException at click time. Kinds 0 to 6 each have a branch, and any other kind treats
 * target as a ReviewSheet. The branches open sheets and dialogs, launch activities, write a
 * preference or log analytics events, and some stop early depending on a check. Both constructor
 * values are fixed, so one instance always runs the same branch.
 */
package app.ui.events

import android.content.Intent
import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialer.listeners.AnalyticsEvent
import app.dialer.util.isDefaultDialer
import app.dialogs.ClickCallback
import app.prefs.PrefsWriter
import app.ui.click.ProfileHolder
import app.ui.click.SettingsFragment2
import app.ui.sheets.AddCategoryBottomSheet
import app.ui.sheets.ConfirmDialog
import app.ui.sheets.ReviewSheet
import app.util.AppUtils
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.DownloadFromPlayStoreActivity
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
import com.zenvovo.phoneapp.ui.activities.pickers.ContactPickerActivity
import java.util.ArrayList

class ActionClickListener(val target: Any, val kind: Int) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        when (kind) {
            5 -> {
                val act = target as com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
                val listener =
                    CategoriesActivity.AddCategoryListener(act)
                // The sheet reports back through a listener that wraps the activity, and that
                // listener is attached before show so it is in place when the sheet appears.
                val sheet = AddCategoryBottomSheet()
                sheet.listener = listener
                sheet.show(act.supportFragmentManager, "add_bs")
            }

            0 -> {
                val h = target as ControlsAnimator
                ControlsAnimator.onViewClicked(h, v)
            }

            1 -> {
                val act = target as ManageProfileActivity
                val content = ClickCallback(act, 1)
                val builder = MaterialAlertDialogBuilder(act, R.style.CustomDialogTheme)
                builder.setCancelable(false)
                // The callback fills the builder before create(), because the dialog is built from
                // whatever the builder holds at that point. Dismissing by back press or outside
                // touch is turned off.
                content.invoke(builder)
                builder.create().show()
            }

            2 -> {
                val act = target as GroupDetailFragment
                // Collects the id of every current member, so members with ids 3 and 7 give [3,
                // 7]. These are sent as CONTACT_IDS together with the multi-select flag, and an
                // empty group sends an empty list.
                val existingGroupContactIds =
                    ArrayList<Int>()
                for (contact in act.members) {
                    existingGroupContactIds.add(
                        contact.id
                    )
                }
                val multiSelect =
                    Intent(
                        act.requireContext(),
                        ContactPickerActivity::class.java
                    )
                multiSelect.putExtra("MULTI_SELECT", true)
                multiSelect.putExtra("CONTACT_IDS", existingGroupContactIds)
                // The picker's result comes back through the fragment's launcher, not through this
                // listener.
                act.contactPickerLauncher.launch(multiSelect)
            }

            3 -> {
                val holder = target as ProfileHolder
                // Nothing happens unless canHandle(8) is true, and the owner is cast only after
                // that check.
                if (holder.canHandle(8)) {
                    val settingsFragment = holder.owner as SettingsFragment2
                    settingsFragment.handleClick()
                }
            }

            4 -> {
                val act = target as FirstLaunchActivity
                // A missing resource is treated as a side-loaded install
                try {
                    ContextCompat.getDrawable(act, 2131231481)
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                    AppUtils.logEvent(
                        AnalyticsEvent(
                            "SIDE_LOADED_APP",
                            2
                        )
                    )
                    act.startActivity(
                        Intent(
                            act,
                            DownloadFromPlayStoreActivity::class.java
                        )
                    )
                    // Returning here skips the default-dialer check, so a side-loaded install
                    // never reaches the dialog below.
                    return
                }
                // When the app is not the default dialer, a confirm dialog is shown with the
                // activity as its listener. Otherwise the activity goes straight to
                // onDefaultDialerSet.
                if (!act.isDefaultDialer()) {
                    val confirmDialog: ConfirmDialog =
                        ConfirmDialog()
                    confirmDialog.title = act.getString(R.string.dialog_default_title)
                    confirmDialog.cancelable = true
                    confirmDialog.description = act.getString(R.string.dialog_default_body)
                    confirmDialog.message = act.getString(R.string.ok)
                    confirmDialog.negativeText = act.getString(R.string.cancel)
                    confirmDialog.dialogKey = "DefaultDialerPermissionDialog"
                    confirmDialog.listener = act
                    confirmDialog.show(act.supportFragmentManager, "perm_dialog")
                } else {
                    act.onDefaultDialerSet()
                }
            }

            6 -> {
                val act =
                    target as com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
                AppUtils.logEvent(
                    AnalyticsEvent(
                        "SKIP_RESTORE",
                        2
                    )
                )
                val dialer =
                    Intent(act, DialerActivityv2::class.java)
                // The INTRO_SHOWN flag is written only when the application instance exists, but
                // the dialer is started either way.
                AppClass.instance?.let {
                    PrefsWriter.put(
                        AppUtils.getPreferences(it),
                        "INTRO_SHOWN",
                        true
                    )
                }
                act.startActivity(dialer)
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so going back from the dialer does not return to the restore flow.
                // It runs after startActivity has already been called for the new screen.
                act.finishAffinity()
            }

            else -> {
                val sheet = target as ReviewSheet
                AppUtils.logEvent(
                    AnalyticsEvent(
                        "GIVE_FEEDBK_CLICKED",
                        2
                    )
                )
                // The sheet is dismissed first, and then ContactSupport is started with the
                // sheet's activity as context.
                sheet.dismiss()
                sheet.startActivity(
                    Intent(
                        sheet.activity,
                        ContactSupport::class.java
                    )
                )
            }
        }
    }

}
