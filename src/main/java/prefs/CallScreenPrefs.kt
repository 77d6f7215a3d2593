package prefs

import android.content.Intent
import app.util.AppUtils
import com.google.gson.Gson
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig

/** The global call-screen config and the voicemail switch, kept in the app's settings store. */
object CallScreenPrefs {
    private const val KEY_CONFIG = "CALL_SCREEN_CONFIG"

    @JvmStatic
    fun getConfig(): CallScreenConfig {
        val json = AppClass.instance?.let { AppUtils.getPreferences(it).getString(KEY_CONFIG, null) }
        return json?.let { Gson().fromJson(it, CallScreenConfig::class.java) } ?: CallScreenConfig()
    }

    /** [commit] writes synchronously; [notify] broadcasts CONFIGURATION_UPDATED (CU_CALL_SCREEN). */
    @JvmStatic
    fun saveConfig(config: CallScreenConfig, commit: Boolean, notify: Boolean = true) {
        val context = AppClass.instance ?: return
        val editor = AppUtils.getPreferences(context).edit().putString(KEY_CONFIG, Gson().toJson(config))
        if (commit) editor.commit() else editor.apply()
        if (notify) AppUtils.getBroadcastManager(context)
            .sendBroadcast(Intent("CONFIGURATION_UPDATED").putExtra("CU_TYPE", "CU_CALL_SCREEN"))
    }

    /** The phone is set not to vibrate for calls (system setting vibrate_when_ringing off). */
    @JvmStatic
    fun isVibrationOffByDefault(): Boolean = AppClass.instance?.let {
        android.provider.Settings.System.getInt(it.contentResolver, "vibrate_when_ringing", 1) == 0
    } ?: false

    object Voicemail {
        @JvmStatic
        fun isEnabled(): Boolean =
            AppClass.instance?.let { AppUtils.getPreferences(it).getBoolean("VOICEMAIL_SETTING", false) } ?: false
    }
}
