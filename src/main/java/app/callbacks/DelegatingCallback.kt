/*
 * Adapts callbacks from several libraries and screens onto one stored target. Each interface
 * method casts that target to the type it expects and forwards the event, so a target of the wrong
 * type fails with a ClassCastException only when that method is called. The methods share no state
 * besides target and run independently, in whatever order their sources fire them. The handled
 * events range from player and video-trimmer updates to permission, preference and messaging
 * results.
 */
package app.callbacks

import android.content.pm.PackageManager
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.media3.exoplayer.f_2
import androidx.preference.Preference
import arrays.ArrayKeys
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import common.DataBuffer
import androidx.media3.common.util.ListenerSet as ListenerList
import common.StateHandler
import androidx.core.content.ContextCompat as ContextPermissions
import container.FrameQueue
import dialogs.OptionListener
import dialogs.OptionsDialog
import extractor.SeiReader
import media.ContentGroup
import messaging.TopicSubscriber
import options.Option
import permissionrequest.PermissionFragment
import permissionrequest.PermissionHandler
import permissionresult.PermissionResult
import playback.PlaybackComponent
import playerevents.PlayerListener
import reader.SeiSource
import trimmer.ReadyListener
import java.io.Serializable
import java.util.ArrayList

class DelegatingCallback(
    @JvmField val target: Any,
    kind: Int
) : ListenerList.Event<Any?>, StateHandler.ChangeListener, FrameQueue.FrameListener, ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>, Preference.OnPreferenceChangeListener, ReadyListener, OptionListener {

    /**
     * Does nothing while the internal player's I0 flag is set. Otherwise it passes the player's
     * current suppressionReason and playWhenReady back into J0.
     */
    override fun applyPlaybackFlags(playWhenReady: Any?, reason: Any?) {
        val component = target as PlaybackComponent
        val shouldStop = reason as Boolean
        // The player is reached through the target's PlayerReference view, so the target must be
        // both a PlaybackComponent and a PlayerReference, or the cast throws here.
        val internalPlayer = (component as PlayerReference).player as f_2
        if (!internalPlayer.I0) {
            // When reason is true, J0 runs only if the snapshot's playbackState is 3. When reason
            // is false, J0 runs whatever the state.
            if (shouldStop) {
                val snapshot = internalPlayer.L0_3
                if (snapshot.playbackState == 3) {
                    internalPlayer.J0(
                        snapshot.suppressionReason,
                        snapshot.playWhenReady
                    )
                }
            } else {
                // The snapshot is read fresh from L0_3 in each branch, so J0 receives the values
                // current at this call.
                val snapshot = internalPlayer.L0_3
                internalPlayer.J0(
                    snapshot.suppressionReason,
                    snapshot.playWhenReady
                )
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Delegates to the fragment's static handler, whose Boolean return decides whether the
        // preference stores the new value. A value that is not Serializable fails the cast.
        return SettingsFragment.handlePreferenceChange(target as SettingsFragment, preference, newValue as Serializable)
    }

    override fun onVideoReady() {
        val activity = target as ActVideoTrimmer
        // The seekbar is only ever made visible here, so with hideSeekbar set it keeps whatever
        // visibility it already had.
        if (!activity.hideSeekbar)
            activity.seekbarView().visibility = View.VISIBLE
    }

    override fun onFrameRendered(x: Long, w: DataBuffer) {
        // Passes the frame time and buffer, together with the target's output list, to
        // SeiReader.consume.
        SeiReader.consume(x, w, (target as SeiSource).outputs)
    }

    override fun onActivityResult(result: Any?) {
        val fragment = target as PermissionFragment
        val grantResult = result as Map<*, *>
        // pendingPermissions holds the array from the request in flight. A null means no request
        // is pending, and the result is dropped.
        val requiredPermissions = fragment.pendingPermissions
        if (requiredPermissions != null) {
            // Cleared before any listener runs, so a repeated or late result is ignored even when
            // the listener lookup below finds nothing.
            fragment.pendingPermissions = null
            // The lookup key is derived from the permission array, so the listener must have been
            // registered under the key of this same array.
            val requestCode = ArrayKeys.toKey(requiredPermissions)

            val callbackMap = fragment.listeners
            val callback = callbackMap[requestCode] as PermissionHandler.Listener?
            if (callback != null) {
                val context = fragment.requireContext()

                // The list collects one result per requested permission, granted ones included, in
                // request order.
                val denyResults = ArrayList<PermissionResult>(requiredPermissions.size)

                // Example: a request for A and B whose map holds only A=true gives Granted for A.
                // B is then checked with checkSelfPermission, and if it is denied with no
                // rationale due, it becomes Denied.Permanent.
                requiredPermissions.forEach { permission ->
                    // permissions missing from the result are checked directly
                    val isGranted = grantResult[permission]
                        ?: (ContextPermissions.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)

                    // A denied permission becomes ShowRationale when the fragment may still show a
                    // rationale for it, and Permanent otherwise.
                    val photoPermissionResult = if (isGranted as Boolean) {
                        PermissionResult.Granted(permission)
                    } else {
                        if (fragment.shouldShowRequestPermissionRationale(permission)) {
                            PermissionResult.Denied.ShowRationale(permission)
                        } else {
                            PermissionResult.Denied.Permanent(permission)
                        }
                    }

                    denyResults.add(photoPermissionResult)
                }

                // The listener gets the whole list once, after every permission has been
                // classified.
                callback.onPermissionsResult(denyResults)
            }
        }
    }

    override fun onDialogDismissed(dialogId: Option) {
        val dialog = target as OptionsDialog
        // The listener sees the chosen option before the dialog closes. A null listener just goes
        // straight to the dismissal.
        dialog.listener?.onDialogDismissed(dialogId)
        dialog.dismiss()
    }

    override fun invoke(p1: Any) {
        val holder = target as ContentGroup
        val service = p1 as PlayerListener
        // Dispatch step for a listener set: each PlayerListener this is invoked with is told about
        // the target content group.
        service.onContentGroupChanged(holder)
    }

    override fun onSuccess(p0: Any?) {
        val messaging = target as FirebaseMessaging
        val installationId = p0 as TopicSubscriber
        // process runs only when the messaging instance's f.b() check returns true. Otherwise the
        // subscriber is left untouched.
        if (messaging.f.b()) {
            installationId.process()
        }
    }

}
