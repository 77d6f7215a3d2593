package helpers

import android.content.Context
import android.provider.ContactsContract
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import java.util.Locale
import androidx.work.ListenableWorker
import java.util.concurrent.TimeUnit

/** Schedules the automatic Drive backup. */
class BackupHelper(private val context: Context) {
    /**
     * With Drive backup enabled (BACKUP_ENABLED), runs the backup worker once a day (kept if
     * already scheduled); disabled, cancels it.
     */
    fun scheduleBackupWorker() {
        val workManager = WorkManager.getInstance(context)
        if (AppUtils.getPreferences(context).getBoolean("BACKUP_ENABLED", false)) {
            val worker = Class.forName("com.zenvovo.phoneapp.background.BackupWorker").asSubclass(ListenableWorker::class.java)
            workManager.enqueueUniquePeriodicWork("AUTO_BACKUP_WORKER", ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(worker, 1, TimeUnit.DAYS).build())
        } else {
            workManager.cancelUniqueWork("AUTO_BACKUP_WORKER")
        }
    }
}

/** Reads the device's contacts. */
class ContactsHelper(private val context: Context) {
    /** True when [number] belongs to a saved contact. */
    fun isSavedContact(context: Context, number: String): Boolean {
        if (number.isBlank() || !AppUtils.isGranted(context, "android.permission.READ_CONTACTS")) return false
        val uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(number).build()
        return try {
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                ?.use { it.moveToFirst() } ?: false
        } catch (e: Exception) {
            false
        }
    }
}

/** Reads the device's call log. */
class CallLogHelper(private val context: Context)

/** Reads the phone's SIM cards. */
class SimHelper(private val context: Context)

/** The app's display language: empty means the system language. */
class LanguageHelper(private val context: Context) {
    fun currentLanguage(): String = AppUtils.getPreferences(context).getString("app_language", "") ?: ""

    /** Makes [language] the app's locale when it is not already; with [onlyIfChanged] false it is set again anyway. */
    fun applyLanguage(language: String, onlyIfChanged: Boolean) {
        val locales = if (language.isEmpty()) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(language)
        if (!onlyIfChanged || AppCompatDelegate.getApplicationLocales() != locales) AppCompatDelegate.setApplicationLocales(locales)
    }

    /** The languages the app is translated into (array app_languages, as language tags). */
    fun getAvailableLocales(): List<Locale> =
        context.resources.getStringArray(R.array.app_languages).map { Locale.forLanguageTag(it) }

    /** The app's language: the chosen one, else the system's. */
    fun getCurrentLocale(): Locale = currentLanguage().let { if (it.isEmpty()) Locale.getDefault() else Locale.forLanguageTag(it) }

    /** Stores [locale] as the app's language and applies it. */
    fun setLocale(locale: Locale, onlyIfChanged: Boolean) {
        val tag = locale.toLanguageTag()
        AppUtils.getPreferences(context).edit().putString("app_language", tag).apply()
        applyLanguage(tag, onlyIfChanged)
    }
}
