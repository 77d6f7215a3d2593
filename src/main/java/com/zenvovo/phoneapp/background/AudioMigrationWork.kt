/*
 * One-time WorkManager job that rewrites stored call-screen settings from the older media fields
 * into ringing fields. It loads the global config from CallScreenPrefs and, unless the config is
 * already a category, maps its mediaType to a ringingType. Audio media also moves its path into
 * ringingMediaPath and switches to the default category when one exists. The same mapping is
 * applied to every assigned contact, and the list is written back through AssignedContactsRepo. An
 * "audio_migration" flag in JoltPreference marks completion, so later runs return at once.
 */
package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.core.content.edit
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import prefs.CallScreenPrefs
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltWorker
class AudioMigrationWork @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    val joltPreference: JoltPreference,
    val categoriesRepo: CategoriesRepo,
    val assignedContactsRepo: AssignedContactsRepo
) : CoroutineWorker(context, params) {
    /**
     * Always returns success, even when the migration throws; the flag is then left unset, so a
     * later run tries again.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.Default) {
        if (joltPreference.inner.getBoolean("audio_migration", false)) return@withContext Result.success()
        try {
            val config = CallScreenPrefs.getConfig()
                // Null when no default category exists; audio entries then keep their current
                // type.
                val defaultCategory = categoriesRepo.getDefaultCategorie()
                // A config that is already a category just falls back to system ringing with no
                // media path.
                if (config.type == "CB_CATEGORY") {
                    config.ringingType = "RINGING_TYPE_SYSTEM"
                    config.ringingMediaPath = ""
                } else {
                    when (config.mediaType) {
                        "MEDIA_AUDIO" -> {
                            // Example: MEDIA_AUDIO with mediaPath p becomes RINGING_TYPE_AUDIO
                            // with ringingMediaPath p, and mediaPath and mediaType are both
                            // cleared.
                            config.ringingType = "RINGING_TYPE_AUDIO"
                            config.ringingMediaPath = config.mediaPath
                            config.mediaPath = ""
                            config.mediaType = ""
                            defaultCategory?.apply {
                                config.type = "CB_CATEGORY"
                                config.categoryName = category_name.orEmpty()
                            }

                        }

                        "MEDIA_IMAGE" -> {
                            config.ringingType = "RINGING_TYPE_SYSTEM"
                            config.ringingMediaPath = ""
                        }

                        "MEDIA_VIDEO" -> {
                            config.ringingType = "RINGING_TYPE_VIDEO"
                            config.ringingMediaPath = ""
                        }

                        else -> {}
                    }
                    // Saves the remapped config and logs it.
                    CallScreenPrefs.saveConfig(config, true, false)
                    AppUtils.log("New Call Config After Migration : $config")
                }
            val list: List<AssignedContacts>? = assignedContactsRepo.getAllAssignedContactsNow()
            // A null or empty list skips the write, but the completion flag below is still set.
            if (list != null && list.isNotEmpty()) {
                for (it in list) {
                    // Every contact is reset to CB_SINGLE first; only audio contacts are moved to
                    // CB_CATEGORY, and only when a default category exists.
                    it.type = "CB_SINGLE"

                    when (it.mediaType) {
                        "MEDIA_AUDIO" -> {
                            it.ringingType = "RINGING_TYPE_AUDIO"
                            it.ringingMediaPath = it.mediaPath
                            it.mediaType = ""
                            it.mediaPath = ""
                            defaultCategory?.apply {
                                it.type = "CB_CATEGORY"
                                it.categoryName = category_name.orEmpty()
                            }
                        }

                        "MEDIA_IMAGE" -> {
                            it.ringingType = "RINGING_TYPE_SYSTEM"
                            it.ringingMediaPath = ""
                        }

                        "MEDIA_VIDEO" -> {
                            it.ringingType = "RINGING_TYPE_VIDEO"
                            it.ringingMediaPath = ""
                        }

                        else -> {}
                    }
                }
                AppUtils.log("Updated Assigned Contact List After Migration : $list")
                // Contacts are changed in place above and saved together in one call.
                assignedContactsRepo.updateAssignedContacts(list)
            }
            // Reached only when every step above finished without an exception.
            joltPreference.inner.edit {
                putBoolean("audio_migration", true)
                apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext Result.success()
    }


}
