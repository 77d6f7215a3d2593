package app.util

import models.Contact
import android.provider.ContactsContract
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.google.android.material.snackbar.Snackbar
import com.zenvovo.phoneapp.R
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.content.pm.PackageManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialer.listeners.AnalyticsEvent
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import com.google.android.material.elevation.SurfaceColors
import java.text.SimpleDateFormat
import java.util.Date
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.preference.PreferenceManager
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppUtils {
    private val background: ExecutorService = Executors.newCachedThreadPool()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs the task on a background thread. */
    @JvmStatic
    fun runAsync(task: Runnable) {
        background.execute(task)
    }

    /** Debug log line under the app's tag. */
    @JvmStatic
    fun log(message: String) {
        Log.d("PhoneApp", message)
    }

    /** Shows a short toast; callers off the main thread are moved onto it. */
    @JvmStatic
    fun showToast(context: Context, message: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        else mainHandler.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    /** Human-readable size, e.g. "1.2 MB". */
    @JvmStatic
    fun formatFileSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes.toDouble()
        var unit = -1
        while (value >= 1024 && unit < 3) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %sB", value, "KMGT"[unit])
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Shows the view when [visible], else removes it from the layout. */
    @JvmStatic
    fun beVisibleIf(view: View, visible: Boolean) {
        view.showIf(visible)
    }

    /** Logs the analytics event off the calling thread. */
    @JvmStatic
    fun logEvent(event: AnalyticsEvent) {
        runAsync(event)
    }

    /** The app's one settings store (the preference screens' default file). */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /** Whether [path] is a content:// URI rather than a file path. */
    @JvmStatic
    fun isContentUri(path: String): Boolean = path.trim().startsWith("content://")

    @JvmStatic
    fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @JvmStatic
    fun getBroadcastManager(context: Context): LocalBroadcastManager =
        LocalBroadcastManager.getInstance(context)

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isMiuiDevice(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    /** Opens [url] in the app that handles it; with none installed, says so in a toast. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            showToast(context, context.getString(R.string.no_app_for_link))
        }
    }

    /** Shows [message] in a snackbar over the activity's content, or a toast when it has none. */
    @JvmStatic
    fun showMessage(activity: Activity, message: String) {
        val content = activity.findViewById<View?>(android.R.id.content)
        if (content != null) Snackbar.make(content, message, Snackbar.LENGTH_LONG).show() else showToast(activity, message)
    }
    /** Gives a card the light surface tint of the current theme. */
    @JvmStatic
    fun tintToLightColor(card: MaterialCardView) {
        card.setCardBackgroundColor(SurfaceColors.SURFACE_1.getColor(card.context))
    }

    @JvmStatic
    fun defaultNavColor(context: Context): Int = MaterialColors.getColor(context, android.R.attr.colorBackground, 0)


    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isVideo(path: String): Boolean = path.substringAfterLast('.', "").lowercase() in setOf("mp4", "mkv", "webm", "3gp", "mov")

    @JvmStatic
    fun setTint(view: ImageView, color: Int) = view.setTint(color)

    @JvmStatic
    fun getAccentColor(context: Context): Int = context.accentColor()

    /** Puts [text] on the clipboard and says so. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
            .setPrimaryClip(android.content.ClipData.newPlainText(text, text))
        showToast(context, context.getString(com.zenvovo.phoneapp.R.string.copied_to_clipboard))
    }

    /** Starts [intent]; without an app for it, says so instead. */
    @JvmStatic
    fun launchIntent(context: Context, intent: android.content.Intent) {
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            showToast(context, context.getString(com.zenvovo.phoneapp.R.string.no_app_found))
        }
    }

    /** Shares [contacts] as one vCard file through the system chooser. */
    @JvmStatic
    fun shareContacts(activity: Activity, contacts: List<Contact>) {
        val keys = contacts.mapNotNull { it.lookupKey }.joinToString(":")
        val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_MULTI_VCARD_URI, Uri.encode(keys))
        val send = Intent(Intent.ACTION_SEND).setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE)
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
