/*
 * Each create call takes fresh instances from its three Providers. It then passes them, with the
 * context and parameters WorkManager supplies, into AudioMigrationWork's constructor.
 */
package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.WorkerParameters
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import javax.inject.Provider

/** AudioMigrationWork's assisted factory (Hilt's *_AssistedFactory): HiltWorkerFactory builds the worker through it. */
class AudioMigrationWork_AssistedFactory(
    private val joltPreference: Provider<JoltPreference>,
    private val categoriesRepo: Provider<CategoriesRepo>,
    private val assignedContactsRepo: Provider<AssignedContactsRepo>,
) : WorkerAssistedFactory<AudioMigrationWork> {
    /**
     * get() runs once per built worker, so whether instances are shared between workers depends on
     * each binding's scope, not on this factory.
     */
    override fun create(context: Context, params: WorkerParameters) =
        AudioMigrationWork(context, params, joltPreference.get(), categoriesRepo.get(), assignedContactsRepo.get())
}
