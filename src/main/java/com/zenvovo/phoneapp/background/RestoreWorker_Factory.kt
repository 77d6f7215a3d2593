/*
 * Supplies WorkManager's Hilt factory with RestoreWorker instances, resolving the eight providers
 * again on each create call. Gson is not injected; every worker gets a newly built instance.
 * Arguments are positional, so their order here must match RestoreWorker's constructor exactly:
 * context, params, the notification, drive and backup helpers, Gson, preference, contacts helper,
 * and then the three repos.
 */
package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.WorkerParameters
import backup.GoogleDriveHelper
import com.google.gson.Gson
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.BackupHelper
import helpers.ContactsHelper
import javax.inject.Provider
import notifications.NotificationUtil

/** RestoreWorker is not a @HiltWorker: its eleven-argument constructor is filled here the same way. */
class RestoreWorker_Factory(
    private val notificationUtil: Provider<NotificationUtil>,
    private val googleDriveHelper: Provider<GoogleDriveHelper>,
    private val backupHelper: Provider<BackupHelper>,
    private val joltPreference: Provider<JoltPreference>,
    private val contactsHelper: Provider<ContactsHelper>,
    private val categoriesRepo: Provider<CategoriesRepo>,
    private val assignedContactsRepo: Provider<AssignedContactsRepo>,
    private val notesRepo: Provider<JoltNotesRepo>,
) : WorkerAssistedFactory<RestoreWorker> {
    /**
     * Changing RestoreWorker's constructor means changing this argument list too, and a new
     * dependency also needs its own Provider field above.
     */
    override fun create(context: Context, params: WorkerParameters) = RestoreWorker(
        context, params, notificationUtil.get(), googleDriveHelper.get(), backupHelper.get(), Gson(), joltPreference.get(),
        contactsHelper.get(), categoriesRepo.get(), assignedContactsRepo.get(), notesRepo.get(),
    )
}
