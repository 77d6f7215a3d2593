/*
 * Handles clicks on dismiss and back-style controls for a few sheets and the recorder screen,
 * chosen by an integer action code paired with an untyped target. onClick casts target to the type
 * its code expects; any code other than 0–2 treats target as a SimpleBottomSheet and just
 * dismisses it.
 */
package app.ui.listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import app.dialer.listeners.AnalyticsEvent
import app.dialer.listeners.DialogActionLambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.ui.sheets.AddCategoryBottomSheet
import app.ui.sheets.SimpleBottomSheet
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder

/** Click listener that runs the handler selected by [action] on [target]. */
class BottomSheetClickListener(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            ACTION_SHEET -> {
                val activity = target as ActionSheetFragment
                // The confirmed flag and visual state are reset before the listener is told, so
                // the listener sees the sheet already unconfirmed.
                activity.isConfirmed = false
                activity.updateState(false)
                activity.listener?.onSheetDismissed()
            }
            AUDIO_RECORDER -> {
                val activity = target as AudioRecorder
                // With unsaved changes the screen stays open and a dialog that cannot be cancelled
                // asks first; DialogActionLambda fills in its content.
                if (activity.hasUnsavedChanges) {
                    // Ask before leaving with a recording that was not saved yet
                    val configure = DialogActionLambda(activity, 3)
                    val builder = AlertDialogBuilder(activity, R.style.AppCompatBaseDialog)
                    builder.setCancelable(false)
                    configure.invoke(builder)
                    builder.create().show()
                } else {
                    // Otherwise the screen always finishes: RESULT_OK carries the file path under
                    // "media_file", and with no file it returns RESULT_CANCELED with an empty
                    // intent.
                    val intent = Intent()
                    val audioFile = activity.outputFile
                    if (audioFile != null) {
                        intent.putExtra("media_file", audioFile.absolutePath)
                        activity.setResult(Activity.RESULT_OK, intent)
                    } else
                        activity.setResult(Activity.RESULT_CANCELED, intent)
                    activity.finish()
                }
            }
            ADD_CATEGORY_IMAGE -> {
                val activity = target as AddCategoryBottomSheet
                AppUtils.logEvent(AnalyticsEvent("ADD_CAT_IMAGE_BS", 2))
                // Same order as the video option: dismiss first, then report Image to the
                // listener, if one is set.
                activity.dismiss()
                activity.listener?.onCategoryAdded(AddCategoryBottomSheet.AddCategoryResult.Image)
            }
            else -> {
                val activity = target as SimpleBottomSheet
                activity.dismiss()
            }
        }
    }

    private companion object {
        const val ACTION_SHEET = 0
        const val AUDIO_RECORDER = 1
        const val ADD_CATEGORY_IMAGE = 2
    }
}
