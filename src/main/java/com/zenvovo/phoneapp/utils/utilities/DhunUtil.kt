/*
 * Reads and writes app preference data, schedules WorkManager jobs, chooses the background and
 * ringtone for an incoming call screen, and turns the stored theme mode into a label. The
 * companion functions do not depend on each other; preference reads go through AppClass.instance,
 * and each falls back to a default when that instance is null. getCallConfigForCallScreen checks
 * sources in a fixed order and returns at the first match: a per-number assignment, a group
 * assignment, the contact-image option, and last the passed-in default. getThemeName is built on
 * getThemeMode, so both read the same "theme_applied" preference.
 */
package com.zenvovo.phoneapp.utils.utilities

import app.util.AppUtils
import storage.FileUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.contacts.ContactStore
import app.util.BlurPreferences
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.background.DailyRefreshAffiliateAds
import com.zenvovo.phoneapp.background.DailyRefreshCustomCategoryImageWork
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.modules.missedcall.CallLogNotificationWork
import app.models.ContactData
import java.io.File
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * The optional context is read only by getThemeName, which returns "-" when it is null.
 */
class DhunUtil(val context: Context? = null) {
    companion object {
        /**
         * Reads a JSON array of path strings stored under "clear_file_path". It returns an empty
         * list when AppClass.instance is null or when parsing throws.
         */
        fun getClearFilePaths(): ArrayList<String> {
            try {
                AppClass.instance?.let {
                    val filesString =
                        AppUtils.getPreferences(it).getString("clear_file_path", "")
                    // The anonymous TypeToken subclass keeps the String element type, which
                    // erasure would otherwise lose, so Gson builds an ArrayList<String>.
                    val type = object : TypeToken<ArrayList<String>>() {}.type
                    return Gson().fromJson(filesString, type)
                }
            } catch (e: Exception) {
                return ArrayList()
            }
            return ArrayList()
        }

        /**
         * Registers two daily jobs under unique names, one near 8 AM and one near 6 AM.
         * ExistingPeriodicWorkPolicy.UPDATE updates an existing job with the same name instead of
         * adding a second one, so calling this again does not create duplicate jobs.
         */
        fun scheduleRefreshWork(context: Context) {
            val currentTime = DateTime()
            val hour = currentTime.hourOfDay().get()

            // Check if it's between midnight and 8 AM
            val targetTime = if (hour < 8) {
                // Run today at 8 AM
                DateTime().withTimeAtStartOfDay().plusHours(8)
            } else {
                // Run tomorrow at 8 AM
                DateTime().withTimeAtStartOfDay().plusDays(1).plusHours(8)
            }

            // Calculate the delay in milliseconds
            val delay = Duration(DateTime(), targetTime).millis
            // Convert milliseconds to minutes
            val initialDelayMinutes = delay / (1000 * 60)

            // Create a constraint that requires the network to be connected
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Define the periodic work request with the initial delay and constraints
            val dailyWorkRequest =
                PeriodicWorkRequestBuilder<DailyRefreshAffiliateAds>(24, TimeUnit.HOURS)
                    .setInitialDelay(
                        initialDelayMinutes,
                        TimeUnit.MINUTES
                    ) // delay to 8 AM in minutes
                    .setConstraints(constraints) // Add the network constraint
                    .addTag("REFRESH_ADS") // Add tag
                    .build()

            // Enqueue the work using WorkManager
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "REFRESH_ADS", ExistingPeriodicWorkPolicy.UPDATE, dailyWorkRequest
            )
            // This block repeats the same steps for the 6 AM image job. It reads the current time
            // again instead of reusing the value from the first block.
            val currentTime1 = DateTime()
            val hour1 = currentTime1.hourOfDay().get()

            // Check if it's between midnight and 6 AM
            val targetTime1 = if (hour1 < 6) {
                // Run today at 6 AM
                DateTime().withTimeAtStartOfDay().plusHours(6)
            } else {
                // Run tomorrow at 6 AM
                DateTime().withTimeAtStartOfDay().plusDays(1).plusHours(6)
            }

            // Calculate the delay in milliseconds
            val delay1 = Duration(DateTime(), targetTime1).millis
            // Convert milliseconds to minutes
            val initialDelayMinutes1 = delay1 / (1000 * 60)

            // Create a constraint that requires the network to be connected
            val constraints1 = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Define the periodic work request with the initial delay and constraints
            val dailyWorkRequest1 =
                PeriodicWorkRequestBuilder<DailyRefreshCustomCategoryImageWork>(24, TimeUnit.HOURS)
                    .setInitialDelay(
                        initialDelayMinutes1,
                        TimeUnit.MINUTES
                    ) // delay to 6 AM in minutes
                    .setConstraints(constraints1) // Add the network constraint
                    .addTag("REFRESH_IMAGES") // Add tag
                    .build()

            // Enqueue the work using WorkManager
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "REFRESH_IMAGES", ExistingPeriodicWorkPolicy.UPDATE, dailyWorkRequest1
            )
        }

        /**
         * Passes call data to CallLogNotificationWork through WorkManager Data, which can hold
         * only simple typed values.
         */
        fun enqueueCallLogNotification(
            context: Context,
            inputData: HashMap<*, *>
        ) {
            try {
                // Only Int and String values are passed on to the worker
                val data = Data.Builder()
                // Entries whose value is neither Int nor String are dropped. A non-String key on a
                // kept entry throws ClassCastException, which the catch below only prints, so
                // nothing is enqueued.
                for (entry in inputData.entries) {
                    if (entry.value is Int) {
                        data.putInt(entry.key as String, entry.value as Int)
                    } else if (entry.value is String) {
                        data.putString(entry.key as String, entry.value as String)
                    }
                }
                val workRequest = OneTimeWorkRequestBuilder<CallLogNotificationWork>()
                    .setInitialDelay(0L, TimeUnit.MILLISECONDS)
                    .addTag("call_log_notification_work")
                    .setInputData(data.build())
                    .build()
                // REPLACE cancels any pending or running job with this name, so only the most
                // recent input is processed.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "call_log_notification_work",
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Resolves the call screen for a number and returns at the first source that matches. In
         * every branch, CB_SINGLE returns the stored media unchanged, while CB_CATEGORY swaps in a
         * random file from that category's folder.
         */
        suspend fun getCallConfigForCallScreen(
            context: Context,
            contactStore: ContactStore,
            number: String,
            callScreenConfig: CallScreenConfig,
            assignedContactsRepository: AssignedContactsRepo
        ): CallScreenConfig {
            AppUtils.log("getCallConfigForCallScreen : finding data for number $number")

            var contact: ContactData? = null
            // For "xyz" and "conference_call", every per-contact check is skipped and the
            // passed-in default is used.
            if (number != "xyz" && number != "conference_call") {
                // Inside apply, unqualified names refer to the assigned record. When its type is
                // empty, the default's fields are written into that record before being copied, so
                // the record itself is changed.
                assignedContactsRepository.getAssignedContactForNumber(number)?.apply {
                    val config = CallScreenConfig()
                    if (type.isEmpty()) {
                        type = callScreenConfig.type
                        categoryName = callScreenConfig.categoryName
                        mediaType = callScreenConfig.mediaType
                        mediaPath = callScreenConfig.mediaPath
                    }
                    config.type = type
                    config.categoryName = categoryName
                    config.mediaType = mediaType
                    config.mediaPath = mediaPath
                    config.ringingType = ringingType
                    config.ringingMediaPath = ringingMediaPath
                    config.customAssigned = true
                    config.contactImageBackground = false
                    if (config.type == "CB_SINGLE") {
                        return config
                    } else if (config.type == "CB_CATEGORY") {
                        // listFiles returns null when the folder is missing or is not a directory.
                        // In that case the media stored on the config is kept.
                        val file =
                            File(FileUtils.getCategoryFolderPath(config.categoryName)).listFiles()
                                ?.let { it.random() }
                        file?.apply {
                            // The media type is decided by AppUtils.isVideo on the chosen file's
                            // path.
                            config.mediaType = if (AppUtils.isVideo(absolutePath)) {
                                "MEDIA_VIDEO"
                            } else {
                                "MEDIA_IMAGE"
                            }
                            config.mediaPath =
                                file.absolutePath
                        }
                    }
                    return config
                }
                // The contact is looked up only when no per-number assignment exists.
                contact = contactStore.getContactByNumber(number)
                AppUtils.log("getCallConfigForCallScreen : found contact $contact!")
                if (contact?.groups?.isNotEmpty() == true)
                    // Only the contact's first group is checked. A null groupId falls back to 0.
                    assignedContactsRepository.getAssignedContactForGroupIdNow(
                        contact?.groups?.firstOrNull()?.groupId ?: 0
                    )?.apply {
                        val config = CallScreenConfig()
                        config.type = type
                        config.categoryName = categoryName
                        config.mediaType = mediaType
                        config.mediaPath = mediaPath
                        config.ringingType = ringingType
                        config.ringingMediaPath = ringingMediaPath
                        config.customAssigned = true
                        config.contactImageBackground = false
                        // The group flag tells callers that the setting came from a group rather
                        // than from the number itself.
                        config.group = true
                        if (config.type == "CB_SINGLE") {
                            return config
                        } else if (config.type == "CB_CATEGORY") {
                            val file =
                                File(FileUtils.getCategoryFolderPath(config.categoryName)).listFiles()
                                    ?.let { it.random() }
                            file?.apply {
                                config.mediaType = if (AppUtils.isVideo(absolutePath)) {
                                    "MEDIA_VIDEO"
                                } else {
                                    "MEDIA_IMAGE"
                                }
                                config.mediaPath =
                                    file.absolutePath
                            }
                        }
                        return config
                    }
                // This applies only when the option is on and the contact has a non-empty name.
                // The contact's name, not a file path, is placed in mediaPath, with a system
                // ringtone.
                if (BlurPreferences.getPreferences(context)
                        ?.getBoolean("use_contact_image_as_background", false) == true
                ) {
                    if (contact?.name?.isNotEmpty() == true) {
                        val config = CallScreenConfig()
                        config.type = "CB_SINGLE"
                        config.categoryName = ""
                        config.mediaType = "MEDIA_IMAGE"
                        config.mediaPath = contact?.name ?: ""
                        config.ringingType = "RINGING_TYPE_SYSTEM"
                        config.customAssigned = true
                        config.contactImageBackground = true
                        return config
                    }
                }
            }

            // The remaining path starts from a copy of the caller's default config, and any
            // category media is picked into that copy.
            val config = callScreenConfig.copy()
            if (config.type == "CB_SINGLE") {
                return config
            } else if (config.type == "CB_CATEGORY") {
                val file =
                    File(FileUtils.getCategoryFolderPath(config.categoryName)).listFiles()
                        ?.let { it.random() }
                file?.apply {
                    config.mediaType = if (AppUtils.isVideo(absolutePath)) {
                        "MEDIA_VIDEO"
                    } else {
                        "MEDIA_IMAGE"
                    }
                    config.mediaPath =
                        file.absolutePath
                }
            }
            // A contact's own ringtone overrides the ringing setting only when the default is not
            // marked customAssigned. The contact lookup is repeated here because, for the special
            // numbers, it was never done above.
            if (!config.customAssigned) {
                contact = contactStore.getContactByNumber(number)
                if (contact?.ringtone?.isNotEmpty() == true) {
                    config.setRingingSystem()
                    config.ringingMediaPath = contact.ringtone
                }
            }
            AppUtils.log("CallConfig for Number $number : $config")
            return config
        }
    }

    /**
     * The default is light mode below Android Q and follow-system from Q upward. A stored
     * "theme_applied" value overrides it, and a null AppClass.instance leaves the default.
     */
    fun getThemeMode(): Int {
        val mode = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AppCompatDelegate.MODE_NIGHT_NO
        } else {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        return (AppClass.instance?.let { AppUtils.getPreferences(it) }
            ?.getInt("theme_applied", mode)
            ?: mode)
    }

    /**
     * Maps the three known modes to string resources. Any other stored value, or a null context,
     * gives "-".
     */
    fun getThemeName(): String {
        val resources = context ?: return "-"
        val theme = when (getThemeMode()) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> resources.getString(R.string.device_theme)
            AppCompatDelegate.MODE_NIGHT_YES -> resources.getString(R.string.dark_mode)
            AppCompatDelegate.MODE_NIGHT_NO -> resources.getString(R.string.light_mode)
            else -> "-"
        }
        return theme
    }
}
