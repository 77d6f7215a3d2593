/*
 * Serves as a one-argument callback whose meaning depends on the action code. The two inset codes
 * expect v to be an Int, used as bottom padding; the other codes ignore v. Any code other than 0–3
 * treats target as a ContactFragment.
 */
package app.ui.listeners

import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.ui.click.CallNotesFragment
import app.ui.sheets.ContactFragment
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity.ProfileTask
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Callback that runs the handler selected by [action] on [target]. */
class DispatchingFunction(
    private val target: Any,
    private val action: Int
) : (Any?) -> Unit {

    override operator fun invoke(v: Any?) {
        when (action) {
            ACTION_SHEET_INSETS -> {
                val activity = target as ActionSheetFragment
                val i = v as Int
                // v must be an Int, or the cast throws; the value replaces only the bottom
                // padding, so the other sides keep theirs.
                activity.binding.fullLayout.updatePadding(
                    bottom = i
                )
            }
            CALL_NOTES_INSETS -> {
                val activity = target as CallNotesFragment
                val i = v as Int
                activity.binding.root.updatePadding(
                    bottom = i
                )
            }
            AUDIO_RECORDER -> {
                val activity = target as AudioRecorder
                val audioFile = activity.outputFile
                // A missing file is skipped, and the screen still finishes as discarded.
                audioFile?.delete()
                activity.finishDiscard()
            }
            MANAGE_PROFILE -> {
                val activity = target as ManageProfileActivity
                // ProfileTask runs on the IO dispatcher and is cancelled with the activity's
                // lifecycle.
                activity.lifecycleScope.launch(Dispatchers.IO, block = ProfileTask(activity))
            }
            else -> {
                val activity = target as ContactFragment
                // The validated flag is written before the fragment is dismissed.
                val editor = activity.settings.inner.edit()
                editor.putBoolean("REFERRAL_VALIDATED", true)
                editor.commit()
                editor.apply()
                activity.dismiss()
            }
        }
    }

    private companion object {
        const val ACTION_SHEET_INSETS = 0
        const val MANAGE_PROFILE = 1
        const val CALL_NOTES_INSETS = 2
        const val AUDIO_RECORDER = 3
    }
}
