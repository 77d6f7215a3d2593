package helpers

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import app.util.AppUtils

/** Ringtone lookups for the ringer. */
class RingtoneHelper(private val context: Context) {
    /** The phone's ringtone. */
    fun defaultRingtoneUri(): Uri =
        RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE) ?: Settings.System.DEFAULT_RINGTONE_URI

    /** True for tones the system provides (settings or media-store content), false for the app's own files and assets. */
    fun isSystemRingtone(uri: Uri): Boolean =
        uri.scheme == "content" && (uri.authority == "settings" || uri.authority == "media")

    /** The ringtone chosen for the SIM [handleId] in the SIM ringtones screen, used for calls on a second SIM. */
    fun simRingtoneUri(handleId: String?, secondSim: Boolean): Uri? {
        if (!secondSim || handleId == null) return null
        return AppUtils.getPreferences(context).getString("sim_ringtone_$handleId", null)?.let { Uri.parse(it) }
    }

    /** The ringtone chosen for the SIM with handle id [handleId], if any. */
    fun getUriForId(handleId: String): Uri? =
        AppUtils.getPreferences(context).getString("sim_ringtone_$handleId", null)?.let { Uri.parse(it) }

    fun setUriForId(handleId: String, uri: Uri) =
        AppUtils.getPreferences(context).edit().putString("sim_ringtone_$handleId", uri.toString()).apply()

    /** The title the system gives the tone at [uri], or null when there is none. */
    fun getNameForUri(uri: Uri?): String? =
        uri?.let { RingtoneManager.getRingtone(context, it)?.getTitle(context) }
}
