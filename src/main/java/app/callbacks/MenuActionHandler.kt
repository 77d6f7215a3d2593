/*
 * Routes menu clicks, preference clicks, activity results and listener-set dispatch to a stored
 * target, casting it to the screen each method expects. kind chooses between two settings
 * fragments for preference clicks and is read nowhere else. The group menu path collects the
 * selected members and hands them to a non-cancelable confirmation dialog that DialogSetup
 * configures.
 */
package app.callbacks

import app.tasks2.BackupDialogHandler as DialogSetup
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertBuilder
import android.app.Activity
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import androidx.media3.common.util.ListenerSet as ListenerList
import contacts.LocalContact
import app.util.AppUtils
import support.Listener

class MenuActionHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : ListenerList.Event<Any?>, ActivityResultCallback<Any?>, Toolbar.OnMenuItemClickListener,
    Preference.OnPreferenceClickListener {

    override fun onActivityResult(p1: Any?) {
        val dialer = target as DialerActivityv2
        val result = p1 as ActivityResult
        // Any result other than RESULT_OK, cancellation included, shows the location permission
        // error toast. Success does nothing here.
        if (result.resultCode != Activity.RESULT_OK) {
            AppUtils.showToast(dialer, dialer.getString(R.string.locationPermissionError))
        }
    }

    override fun onPreferenceClick(p0: Preference): Boolean {
        return when (kind) {
            // kind 4 routes to the appearance screen's handler. Every other value treats the
            // target as SettingsFragment, so a mismatched target fails the cast.
            4 -> AppearanceFragment.handlePreferenceClick(target as AppearanceFragment, p0)
            else -> SettingsFragment.handlePreferenceClick(target as SettingsFragment, p0)
        }
    }

    override fun onMenuItemClick(p0: MenuItem): Boolean {
        val fragment = target as GroupDetailFragment
        if (p0.itemId == R.id.delete_from_group) {
            // Nothing happens unless at least one member is selected, and the click is still
            // reported as handled.
            if (fragment.membersAdapter().selectedCount() > 0) {
                val selectedContacts = fragment.membersAdapter().selections
                val selectedContactsList =
                    mutableListOf<LocalContact>()

                // Walks the selection map by index and counts a key only when its value is true.
                // For example, selections {7: true, 9: false} add just the member with id 7. Ids
                // with no matching member are skipped.
                var indexSize = selectedContacts.size()
                var i = 0
                while (i < indexSize) {
                    val key = selectedContacts.keyAt(i)
                    if (selectedContacts.valueAt(i)) {
                        fragment.members.firstOrNull { it.id == key }
                            ?.let { selectedContactsList.add(it) }
                    }
                    ++i
                }
                val context = fragment.requireContext()
                // DialogSetup, built with 1, the fragment and the collected contacts, configures
                // the builder before the dialog is created.
                val agreeAction = DialogSetup(1, fragment, selectedContactsList)
                // 2132148732: dialog theme resource
                val builder = AlertBuilder(context, 2132148732)
                // Back presses and outside taps do not close this dialog.
                builder.setCancelable(false)
                agreeAction.invoke(builder)
                builder.create().show()
            }
        }
        // Returns true for every item, so the toolbar treats all clicks as consumed, including
        // unrelated ones.
        return true
    }

    override fun invoke(p1: Any) {
        // only checks the listener's type
        p1 as Listener
    }

}
