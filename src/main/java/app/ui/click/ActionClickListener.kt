/*
 * Turns a click into one of three jobs, chosen by the integer action and run against a target
 * passed as Any. Action 0 gathers the people on the active call into note entries and opens the
 * notes screen with the call type, connect time and that list. Action 1 creates a temporary mp4 in
 * app storage, shows a progress dialog and starts a Media3 Transformer that clips the source video
 * between the trimmer's start and end seconds. Any other action logs an event and calls
 * showAwesome on a review sheet. Each branch casts the target without a check, so passing a target
 * of the wrong type for its action throws ClassCastException on click.
 */
package app.ui.click

import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes

import app.dialer.listeners.AnalyticsEvent

import dialer.favourites.actions.DialogClickListener

import formatting.CallNameFormatter

import android.app.Dialog
import android.content.Intent
import android.telecom.Call
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallNotifier
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer

import app.trimmer.callbacks.VideoTrimListener

import androidx.media3.transformer.Transformer

import app.ui.sheets.ReviewSheet
import app.ui.listeners.ActionSheetFragment

import notes.NotesNumberBean as CallLogEntry

import java.io.File
import java.util.ArrayList

import crash.CrashReporter
import app.util.AppUtils
import storage.FileUtils
import media.AlbumArtLoader

class ActionClickListener(target: Any, val action: Int) : View.OnClickListener {

    /**
     * Kept untyped so a single listener class can serve a notes sheet, a video trimmer and a
     * review sheet alike; onClick decides the real type from action.
     */
    val target: Any

    init {
        this.target = target
    }

    override fun onClick(v: View?) {

        // 0: add a note for the active call, 1: trim the video, anything else: review sheet emoji
        when (action) {
            0 -> {
                val actionSheet = target as ActionSheetFragment
                val callList = CallManager.getInstance().callList
                var activeCall = callList.getActiveCall()
                // With no active call the click does nothing: no event is logged and no screen
                // opens.
                if (activeCall != null) {
                    var callList2 = ArrayList<CallLogEntry>()
                    // A conference call adds one entry per child call id, each looked up again
                    // through callList.getCall; an ordinary call adds just one entry for itself.
                    // Either way a missing contact name or an unformattable handle becomes an
                    // empty string, never null.
                    if (activeCall.hasProperty(Call.Details.PROPERTY_CONFERENCE)) {
                        for (value in activeCall.childCallIds) {
                            var contactInfo = CallNotifier.getInstance(actionSheet.requireContext())
                                .getContactInfo(callList.getCall(value).number)
                            var callName =
                                contactInfo?.name ?: ""
                            var formattedName = CallNameFormatter.format(callList.getCall(value).handle)
                            if (formattedName == null) {
                                formattedName = ""
                            }
                            callList2.add(CallLogEntry(callName, formattedName, 1))
                        }
                    } else {
                        var contactInfo2 = CallNotifier.getInstance(actionSheet.requireContext())
                            .getContactInfo(activeCall.number)
                        var str2: String? = ""
                        var callName2 =
                            contactInfo2?.name ?: ""

                        var formattedName2 = CallNameFormatter.format(activeCall!!.handle)
                        str2 = formattedName2 ?: ""
                        callList2.add(CallLogEntry(callName2, str2, 1))
                    }
                    // The notes screen gets 1 for an incoming call and 2 for any other, so an
                    // outgoing call is sent as CALL_TYPE 2.
                    var callType = 1
                    if (!activeCall!!.callDetails.isIncoming) {
                        callType = 2
                    }
                    AppUtils.logEvent(AnalyticsEvent("NR_ADD_NOTES_FROM_CALL", 2))
                    val intent = Intent(actionSheet.context, NotesActivity::class.java)
                    intent.putExtra("NOTE_ACTION", "NOTE_ADD")
                    intent.putExtra("NOTE_FROM", "NOTE_FROM_CALL")
                    intent.putExtra("CALL_TYPE", callType)
                    intent.putExtra("CALL_TIME", activeCall!!.getConnectTimeMillis())
                    intent.putExtra("CALL_NUMBER", callList2)
                    actionSheet.startActivity(intent)
                }
            }
            1 -> {
                val trimmer = target as ActVideoTrimmer

                // When the trimmer is not ready, no file or dialog is made and only a toast
                // showing the trimmer's duration appears.
                if(trimmer.isReady){
                    FileUtils.init();
                    var storagePath = FileUtils.getStoragePath()
                    var directory = File(storagePath)

                    // createTempFile throws an IOException if the directory is missing, so it is
                    // created first, along with any missing parents.
                    if(!directory.exists()){
                        directory.mkdirs()
                    }

                    // The file name is the current time in milliseconds, then _jolt, then random
                    // characters added by createTempFile, then .mp4, so repeated clicks never
                    // overwrite an earlier export.
                    var vidFile = File.createTempFile(System.currentTimeMillis().toString()+"_jolt",".mp4",directory)
                    trimmer.outputPath = vidFile.absolutePath

                    AppUtils.log("outputPath::"+trimmer.outputPath+File(trimmer.outputPath!!).exists())
                    AppUtils.log("sourcePath::"+trimmer.sourceUri.toString())

                    // Pauses the preview player so it is not playing while the export runs.
                    trimmer.player?.playWhenReady = false
                    // Any failure while building the dialog is only printed, so the export below
                    // still starts even without a progress dialog.
                    try {
                        trimmer.dialog = Dialog(trimmer)
                        trimmer.dialog?.setCancelable(false)
                        trimmer.dialog?.setContentView(R.layout.dialog_video_trim_progress)

                        val cancel = trimmer.dialog?.findViewById<View>(R.id.cancel) as TextView?
                        trimmer.dialog?.setCancelable(false)

                        trimmer.dialog?.window?.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT
                        )

                        cancel?.setOnClickListener(DialogClickListener(trimmer,2))
                        trimmer.dialog?.show()

                    } catch (e: Exception) {
                        e.printStackTrace() }

                    AlbumArtLoader.formatTime(trimmer.startSeconds)
                    AlbumArtLoader.formatTime(trimmer.endSeconds)

                    var inputSource = trimmer.sourceUri.toString()

                    File(inputSource)
                    val command = "-y -ss ${AlbumArtLoader.formatTime(trimmer.startSeconds)} -to ${AlbumArtLoader.formatTime(trimmer.endSeconds)} -i ${trimmer.sourceUri?.toString()} -c:v libx264 -preset veryfast -crf 23 -c:a aac -b:a 128k ${trimmer.outputPath}"
                    AppUtils.log("command::"+command)
                    AppUtils.log("starting at::"+trimmer.startSeconds)
                    AppUtils.log("ending at::"+trimmer.endSeconds)

                    // Seconds become milliseconds for the clip, so start 5 and end 12 export the
                    // range from 5000 to 12000 ms. The Transformer works asynchronously and
                    // reports its outcome to VideoTrimListener; this try only catches exceptions
                    // thrown while building or starting it, which are wrapped in a Result.
                    val result = try {
                        val mediaItem =
                            MediaItem.Builder()
                                .setUri(trimmer.videoUri)
                                .setClippingConfiguration(MediaItem.ClippingConfiguration.Builder().setStartPositionMs(trimmer.startSeconds*1000L).setEndPositionMs(
                                    trimmer.endSeconds*1000L).build())
                                .build()
                        with(
                            Transformer.Builder(trimmer)
                                .setVideoMimeType(MimeTypes.VIDEO_H264)
                                .setAudioMimeType(MimeTypes.AUDIO_AAC)
                        ) {
                            addListener(VideoTrimListener(trimmer))

                            // The built transformer is stored on the trimmer so it can still be
                            // reached after this method returns.
                            trimmer.transformer = build()
                            trimmer.transformer?.start(mediaItem, trimmer.outputPath!!)
                        }
                        Result.success(Unit)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure(e)
                    }
                    // A failure to start is sent to the crash reporter and shown to the user as a
                    // toast.
                    result.exceptionOrNull()?.let {
                        CrashReporter.getInstance().report(it)
                        AppUtils.showToast(trimmer, trimmer.getString(R.string.ffmpeg_unexpected_issue))
                    }
                } else {
                    Toast.makeText(
                        trimmer,
                        trimmer.getString(R.string.video_size) + " " + AlbumArtLoader.formatDuration(trimmer.durationMs),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
            else -> {
                // Reached for every action other than 0 and 1.
                val sheet = target as ReviewSheet
                AppUtils.logEvent(AnalyticsEvent("AWESOME_EMOJI_4", 2))
                sheet.showAwesome()
            }

        }
    }


}
