/*
 * Routes callbacks from storage, menus, messaging, activity results, preferences and the video
 * trimmer to one stored target, casting it per method. kind matters only for activity results,
 * where 5 picks the dialer activity and any other value the category screen. The contact menu path
 * requests write-contacts permission before any deletion and leaves the outcome to
 * ContactsPermissionListener, while sharing proceeds at once. The trimmer path keeps the playhead
 * between the trimmed start and end.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import biz.ctunes.ctunesdialer.fragments.ContactsFragment
import cloud.NotificationData
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import lifecycle.LifecycleScopeProvider as Lifecycles
import androidx.media3.common.util.ListenerSet as ListenerList
import contactactions.ContactsPermissionListener
import app.dialer.listeners.AnalyticsEvent
import analytics.EventLogger
import kotlinx.coroutines.launch
import eventstore.EventStore
import messaging.MessageAnalytics
import permissionrequest.RuntimeRequest
import playerevents.PlayerListener
import requestbuilder.PermissionRequests
import requests.BaseRequest
import trimmer.ValueListener
import app.util.AppUtils

class MultiCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : ListenerList.Event<Any?>, Toolbar.OnMenuItemClickListener, EventStore.Operation, OnSuccessListener<Any?>,
    ActivityResultCallback<Any?>, Preference.OnPreferenceClickListener, ValueListener {

    override fun apply(p1: Any?): Any? {
        val store = target as EventStore
        val database = p1 as SQLiteDatabase
        // Clears every dropped-event row, then records the store clock's current millis as the
        // last metrics upload time. Both statements run on the caller's database, and null is
        // returned.
        database.compileStatement("DELETE FROM log_event_dropped").execute()
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.millis()).execute()
        return null
    }

    override fun onMenuItemClick(p0: MenuItem?): Boolean {
        val fragment = target as ContactsFragment
        val item = p0 as MenuItem

        if (item.itemId == R.id.delete_all) {
            // Deletion needs a selection, and even then it only starts a WRITE_CONTACTS request.
            // The listener attached before send handles the outcome.
            if (fragment.contactsAdapter().selectedCount() > 0) {
                EventLogger.log("MULTIPLE_CONT_DELETED", 2)
                val request = PermissionRequests.builder(
                    fragment.requireActivity(),
                    "android.permission.WRITE_CONTACTS"
                ).build()
                val listener = ContactsPermissionListener(request, fragment)
                (request as BaseRequest).listeners.add(listener)
                (request as RuntimeRequest).send()
            } else {
                // activity is null once the fragment is detached, and the toast is then skipped
                // instead of throwing.
                val context = fragment.activity
                if (context != null) AppUtils.showToast(context, fragment.getString(R.string.select_a_group))
            }
        } else if (item.itemId == R.id.share_all) {
            if (fragment.contactsAdapter().selectedCount() > 0) {
                // Sharing needs no permission: the analytics event goes through runAsync while the
                // selected contacts are shared right away.
                AppUtils.runAsync(AnalyticsEvent("MULTIPLE_CONT_SHARED", 2))
                AppUtils.shareContacts(fragment.requireActivity(), fragment.contactsAdapter().selectedContacts())
            } else {
                val context = fragment.activity
                if (context != null) AppUtils.showToast(context, fragment.getString(R.string.select_a_group))
            }

        }
        // Every item, handled or not, is reported as consumed.
        return true
    }

    override fun onPreferenceClick(p0: Preference): Boolean {
        return SettingsFragment.handlePreferenceClick(target as SettingsFragment, p0)
    }

    override fun onActivityResult(p1: Any?) {
        when (kind) {
            // kind 5 ignores the result value and hands control to the dialer activity's
            // handlePermissionResult.
            5 -> {
                val host = target as DialerActivityv2
                host.handlePermissionResult()
            }
            else -> {
                val host = target as AddCategories
                val categories = p1 as List<*>
                // An empty selection launches nothing. Otherwise InsertJob runs in the activity's
                // lifecycle scope with the chosen categories.
                if (!categories.isEmpty()) Lifecycles.scopeOf(host).launch(
                    block = AddCategories.InsertJob(host, categories, null)
                )
            }
        }
    }

    override fun invoke(p1: Any) {
        val update = target as PlayerUpdate
        (p1 as PlayerListener).onPlayerUpdate(update)
    }

    override fun onSuccess(p0: Any?) {
        val messagingHost = target as FirebaseMessaging
        val st = p0 as NotificationData?
        if (st != null) {
            MessageAnalytics.logMessage(st.payload)
            messagingHost.e()
        }
    }

    // Keeps the seek position inside the trimmed range.
    override fun onValueChanged(number: Number) {
        val host = target as ActVideoTrimmer

        // The value must be a Long, so any other Number subtype fails the cast.
        val pos = number as Long
        val end = host.endSeconds
        // With start 10 and end 40: a value of 25 seeks to 25, and 50 sets the seekbar's minimum
        // start to 40. A value of 5 sets it to 10 and seeks to 10, but only while playing. Exactly
        // 10 or 40 matches no branch and changes nothing.
        if (pos < end && pos > host.startSeconds) {
            host.seekTo(pos)
        } else if (pos > end) {
            val seekbar: CrystalSeekbar = host.seekbarView()
            seekbar.setMinStartValue(host.endSeconds.toFloat())
            seekbar.apply()
        } else if (pos < host.startSeconds) {
            val seekbar: CrystalSeekbar = host.seekbarView()
            seekbar.setMinStartValue(host.startSeconds.toFloat())
            seekbar.apply()
            if (host.player?.isPlaying == true) host.seekTo(host.startSeconds)
        }
    }

}
