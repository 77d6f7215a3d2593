/*
 * Holds the app-wide objects, each made from the component's context by a provider that builds it
 * on the first get and returns that same instance afterwards. Providers that depend on others,
 * such as the call-waiting sound and the worker factories, ask for them only while building, so
 * every consumer shares one instance of each helper. The workers' assisted factories are gathered
 * by class name into the map behind the single HiltWorkerFactory. injectAppClass hands that
 * factory to the application and turns on fragment injection, while injectDialerActivityv2 sets an
 * activity's helper fields from the same providers.
 */
package app.di

import analytics.AnalyticsHelper
import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.work.ListenableWorker
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.data.repo.AppDatabase
import com.zenvovo.phoneapp.data.repo.BlockedNumbersRepository
import com.zenvovo.phoneapp.data.repo.CallLogRepository
import com.zenvovo.phoneapp.data.repo.DataRepository
import com.zenvovo.phoneapp.data.repo.GroupsRepository
import com.zenvovo.phoneapp.data.repo.MainRepository
import com.zenvovo.phoneapp.data.repo.MediaRepository
import com.zenvovo.phoneapp.data.repo.NotesRepository
import com.zenvovo.phoneapp.data.repo.PhoneAccountHelper
import com.zenvovo.phoneapp.data.repo.RemoteRepository
import com.zenvovo.phoneapp.data.repo.RemoteService
import com.zenvovo.phoneapp.data.repo.ThemeRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.background.AudioMigrationWork
import com.zenvovo.phoneapp.background.AudioMigrationWork_AssistedFactory
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.background.BackupWorker
import com.zenvovo.phoneapp.background.BackupWorker_AssistedFactory
import com.zenvovo.phoneapp.background.RestoreWorker
import com.zenvovo.phoneapp.background.RestoreWorker_Factory
import backup.GoogleDriveHelper
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import ctunes.CtunesHelper
import dagger.internal.DoubleCheck
import helpers.BackupHelper
import helpers.CallLogHelper
import helpers.CommonHelper
import helpers.ContactInfoHelper
import helpers.RecentsHelper
import helpers.ContactsHelper
import helpers.JoltPurchaseHelper
import helpers.LanguageHelper
import helpers.SimHelper
import jolt.CallWaitingSound
import jolt.JoltRemoteConfig
import notifications.NotificationUtil
import reminders.ReminderHelper
import telecom.TelecomHelper
import javax.inject.Provider

/**
 * The application-wide component (what Hilt generates as SingletonCImpl): one scoped provider per
 * app-wide helper, built on the application context, and the inject methods of the objects that
 * have no generated injector of their own.
 */
class SingletonComponent(private val context: Context) : ApplicationInjector {
    /**
     * The first get runs create and later gets return that same object, even when threads call get
     * at once. For example, two calls to contactsHelperProvider.get() yield one ContactsHelper.
     */
    private fun <T : Any> single(create: () -> T): Provider<T> = DoubleCheck.provider(Provider { create() })

    /**
     * Each helper here gets only the component's context, so none depends on another except where
     * a provider's get appears inside the lambda.
     */
    @JvmField val joltPreferenceProvider: Provider<JoltPreference> = single { JoltPreference(context) }
    @JvmField val joltRemoteConfigProvider: Provider<JoltRemoteConfig> = single { JoltRemoteConfig() }
    @JvmField val ctunesHelperProvider: Provider<CtunesHelper> = single { CtunesHelper(context) }
    @JvmField val telecomHelperProvider: Provider<TelecomHelper> = single { TelecomHelper(context) }
    @JvmField val notificationUtilProvider: Provider<NotificationUtil> = single { NotificationUtil(context) }
    /**
     * The preference is fetched only when the sound is first built, so the sound uses the same
     * JoltPreference as every other user of joltPreferenceProvider.
     */
    @JvmField val callWaitingSoundProvider: Provider<CallWaitingSound> = single { CallWaitingSound(joltPreferenceProvider.get()) }
    @JvmField val contactsHelperProvider: Provider<ContactsHelper> = single { ContactsHelper(context) }
    @JvmField val languageHelperProvider: Provider<LanguageHelper> = single { LanguageHelper(context) }
    @JvmField val backupHelperProvider: Provider<BackupHelper> = single { BackupHelper(context) }
    @JvmField val reminderHelperProvider: Provider<ReminderHelper> = single { ReminderHelper(context) }
    @JvmField val analyticsHelperProvider: Provider<AnalyticsHelper> = single { AnalyticsHelper(context) }
    @JvmField val joltPurchaseHelperProvider: Provider<JoltPurchaseHelper> = single { JoltPurchaseHelper(context) }
    @JvmField val callLogHelperProvider: Provider<CallLogHelper> = single { CallLogHelper(context) }
    @JvmField val dhunUtilProvider: Provider<DhunUtil> = single { DhunUtil(context) }
    @JvmField val simHelperProvider: Provider<SimHelper> = single { SimHelper(context) }
    @JvmField val commonHelperProvider: Provider<CommonHelper> = single { CommonHelper(context) }
    @JvmField val contactInfoHelperProvider: Provider<ContactInfoHelper> = single { ContactInfoHelper(context) }
    @JvmField val recentsHelperProvider: Provider<RecentsHelper> = single { RecentsHelper(context) }
    @JvmField val mainRepositoryProvider: Provider<MainRepository> = single { MainRepository(context) }
    @JvmField val remoteServiceProvider: Provider<RemoteService> = single { RemoteService(context) }
    @JvmField val remoteRepositoryProvider: Provider<RemoteRepository> = single { RemoteRepository(context) }
    @JvmField val dataRepositoryProvider: Provider<DataRepository> = single { DataRepository(context) }
    /**
     * Scoped like the rest, so one AppDatabase object serves every user of this provider.
     */
    @JvmField val appDatabaseProvider: Provider<AppDatabase> = single { AppDatabase(context) }
    /**
     * Not wrapped in single, because Dispatchers.IO is already one shared dispatcher, so each get
     * returns the same object anyway.
     */
    @JvmField val ioDispatcherProvider: Provider<CoroutineDispatcher> = Provider { Dispatchers.IO }
    @JvmField val callLogRepositoryProvider: Provider<CallLogRepository> = single { CallLogRepository(context) }
    @JvmField val blockedNumbersRepositoryProvider: Provider<BlockedNumbersRepository> = single { BlockedNumbersRepository(context) }
    @JvmField val phoneAccountHelperProvider: Provider<PhoneAccountHelper> = single { PhoneAccountHelper(context) }
    @JvmField val mediaRepositoryProvider: Provider<MediaRepository> = single { MediaRepository(context) }
    @JvmField val themeRepositoryProvider: Provider<ThemeRepository> = single { ThemeRepository(context) }
    @JvmField val groupsRepositoryProvider: Provider<GroupsRepository> = single { GroupsRepository(context) }
    @JvmField val notesRepositoryProvider: Provider<NotesRepository> = single { NotesRepository(context) }

    /**
     * The worker factories below take these providers.
     */
    @JvmField val assignedContactsRepoProvider: Provider<AssignedContactsRepo> = single { AssignedContactsRepo(context) }
    @JvmField val categoriesRepoProvider: Provider<CategoriesRepo> = single { CategoriesRepo(context) }
    @JvmField val joltNotesRepoProvider: Provider<JoltNotesRepo> = single { JoltNotesRepo(context) }
    @JvmField val googleDriveHelperProvider: Provider<GoogleDriveHelper> = single { GoogleDriveHelper(context) }

    /** The assisted factories of the workers, by worker class name. */
    @JvmField val workerFactories: MutableMap<String, Provider<WorkerAssistedFactory<out ListenableWorker>>> = linkedMapOf(
        AudioMigrationWork::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
            // Each factory is given providers rather than built helpers.
            AudioMigrationWork_AssistedFactory(joltPreferenceProvider, categoriesRepoProvider, assignedContactsRepoProvider)
        },
        BackupWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
            BackupWorker_AssistedFactory(notificationUtilProvider, googleDriveHelperProvider, backupHelperProvider)
        },
        RestoreWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
            // RestoreWorker takes the most providers: the notification, Drive and backup helpers,
            // plus preferences, contacts, categories, assigned contacts and notes.
            RestoreWorker_Factory(notificationUtilProvider, googleDriveHelperProvider, backupHelperProvider, joltPreferenceProvider,
                contactsHelperProvider, categoriesRepoProvider, assignedContactsRepoProvider, joltNotesRepoProvider)
        },
    )
    /**
     * One HiltWorkerFactory over the map, built on its first get.
     */
    @JvmField val hiltWorkerFactoryProvider: Provider<HiltWorkerFactory> =
        single { WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories) }

    /**
     * Call this once, before the first activity is created. FragmentInjection only hooks
     * activities created after it is registered, and a second call would register it again, so
     * each fragment would be injected twice.
     */
    override fun injectAppClass(app: AppClass) {
        app.workerFactory = hiltWorkerFactoryProvider.get()
        app.registerActivityLifecycleCallbacks(FragmentInjection)
    }

    /**
     * Each get builds its helper on first use, so this call may create helpers that nothing had
     * asked for yet; the activity then shares them with every other consumer.
     */
    fun injectDialerActivityv2(activity: DialerActivityv2) {
        activity.backupHelper = backupHelperProvider.get()
        activity.reminderHelper = reminderHelperProvider.get()
        activity.analyticsHelper = analyticsHelperProvider.get()
        activity.languageHelper = languageHelperProvider.get()
        activity.notificationUtil = notificationUtilProvider.get()
        activity.joltPurchaseHelper = joltPurchaseHelperProvider.get()
        activity.contactsHelper = contactsHelperProvider.get()
        activity.callLogHelper = callLogHelperProvider.get()
        activity.simHelper = simHelperProvider.get()
    }
}
