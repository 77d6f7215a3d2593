/*
 * A click listener that dispatches on func across several screens, casting t to the type each case
 * needs. The cases fire a generic click target, open a profile time picker, forward dialer clicks,
 * return to the in-call screen, compose a support email, close notes, open the privacy policy, or
 * by default open the answering style screen. The support case gathers device and app details into
 * a JSONObject and puts them ahead of the user's feedback text in a mailto intent.
 */
package app.listeners

import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Patterns
import android.view.View

import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.EditProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle as AnsweringStyleNew
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen

import app.ui.handlers.ProfileTimeSetListener
import app.ui.sheets.ConfirmDialog
import app.util.getFirebaseInstance
import app.util.AppUtils
import app.database.CursorColumns
import com.zenvovo.phoneapp.modules.incallui.CallManager

import java.util.Calendar
import java.util.LinkedHashSet

import org.json.JSONObject

class ViewClickListener(val t: Any, val func: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(func){
            0->(t as ClickActionTarget).onClicked()
            1->{
                val thisRef=t as EditProfileActivity
                // The first click seeds the calendar with the current time; later clicks reopen
                // the picker at the stored hour and minute.
                if (thisRef.selectedCalendar == null)
                    thisRef.selectedCalendar = Calendar.getInstance()

                val mTimePicker = TimePickerDialog(thisRef,
                    ProfileTimeSetListener(thisRef),
                    thisRef.selectedCalendar!![Calendar.HOUR_OF_DAY], thisRef.selectedCalendar!![Calendar.MINUTE], false)
                mTimePicker.show()
            }
            2-> (t as DialerActivityv2).onDialerActionClick()
            3->{
                (t as MyCallServiceSystemRingtone).hideCallCircle("backToCall on click")
                val callManager: CallManager? = CallManager.getInstance()
                callManager?.showInCall(false,false)
            }
            4->{
                val thisRef=t as ContactSupport
                val device = JSONObject()
                // Any failure while filling these fields is printed and skipped, and device keeps
                // the fields already set.
                try {

                    device.put("Device Name", "${Build.MANUFACTURER}")
                    device.put("Device Model", "${Build.MODEL}")
                    device.put("Android Version", "${Build.VERSION.RELEASE}")
                    device.put("Android Version Code", "${Build.VERSION.SDK_INT}")
                    device.put("App Version Code", "202")
                    device.put("App Version Name", "9.9.3")

                    try {
                        // If reading the ringtone URI fails, the field holds the exception message
                        // instead, or a fixed text when that message is null.
                        val defaultRingtoneUri = Settings.System.DEFAULT_RINGTONE_URI


                        device.put("Default Ringtone Path", defaultRingtoneUri.toString())
                    }
                    catch (e: Exception){
                        device.put("Default Ringtone Path", e.localizedMessage ?: "error getting path")
                    }

                    val prefs = AppClass.instance?.let { AppUtils.getPreferences(it) }
                    // A missing app instance, preferences object or key gives an empty string.
                    device.put("Token", prefs?.getString("is_user_purchased", "") ?: "")

                } catch (e: Exception){
                    e.printStackTrace()
                }

                // These two fields are added after the try, so they are set even when the block
                // above failed.
                device.put("write_settings", Settings.System.canWrite(thisRef))

                device.put("system_ringer", thisRef.getRingerSettings().usesSystemRinger())
                fun sendEmail(
                    email: String,
                    subject: String
                ) {
                    // cc and bcc stay empty; the address goes into to only after it matches
                    // Patterns.EMAIL_ADDRESS, and nothing here catches the exception thrown
                    // otherwise.
                    val to = LinkedHashSet<String>()
                    val cc = LinkedHashSet<String>()
                    val bcc = LinkedHashSet<String>()

                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        throw IllegalArgumentException("Argument is not a valid email address (according to Patterns.EMAIL_ADDRESS)")
                    }
                    to.add(email)

                    // A subject containing CR or LF is rejected with IllegalArgumentException
                    // before any URI is built.
                    if (subject.indexOf('\r') != -1 || subject.indexOf('\n') != -1) {
                        throw IllegalArgumentException("Argument must not contain line breaks")
                    }

                    // mailto bodies use CRLF line breaks
                    val body = "$device\n\n\n${thisRef.binding.feedback.text}"
                        .replace("\r\n", "\n")
                        .replace('\r', '\n')
                        .replace("\n", "\r\n")

                    // Arguments are evaluated innermost first, so cc is written, then bcc, subject
                    // and body, and each call's result becomes the last argument of the next.
                    val dataUri: Uri = Uri.parse(
                        buildString(1024) {
                            append("mailto:")
                            CursorColumns.appendRecipients(this, to)
                            CursorColumns.appendParameter(this, "body", body,
                                CursorColumns.appendParameter(this, "subject", subject,
                                    CursorColumns.appendRecipientsParameter(this, "bcc", bcc,
                                        CursorColumns.appendRecipientsParameter(this, "cc", cc, false))))
                        }
                    )

                    // ACTION_SENDTO with a mailto URI is only handled by apps that can send email.
                    val intent = Intent(Intent.ACTION_SENDTO, dataUri)

                    try {
                        thisRef.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // no mail app installed
                    }

                }

                // The address comes from a string resource, and the subject names the app from its
                // own string resource.
                sendEmail(
                    thisRef.getString(R.string.feedback_email),
                    "Feedback for ${thisRef.getString(R.string.app_name)}"
                )
            }
            5->(t as NotesActivity).finish()
            6-> {
                val thisRef = t as ConfirmDialog
                thisRef.activity?.let {
                    // the injected remote config (handler) is read first, failing fast when it was
                    // never set
                    thisRef.handler!!
                    // The URL is read under the key privacy_policy; if the dialog has no activity,
                    // this whole step is skipped.
                    AppUtils.openUrl(it, getFirebaseInstance().getString("privacy_policy"))
                }
            }
            else->{
                val thisRef=t as CustomizeCallScreen
                // The fragment is notified before the answering style activity is started from its
                // activity.
                thisRef.onOpenAnsweringStyle()
                thisRef.startActivity(Intent(thisRef.activity, AnsweringStyleNew::class.java))
            }
        }
    }
}
