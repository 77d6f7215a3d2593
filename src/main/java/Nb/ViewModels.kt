/*
 * Declares four view models that only keep what their constructors receive, as public read-only
 * properties, with no state or methods of their own.
 */
package Nb

import androidx.lifecycle.ViewModel
import com.zenvovo.phoneapp.data.repo.AppDatabase
import com.zenvovo.phoneapp.data.repo.DataRepository
import com.zenvovo.phoneapp.data.repo.GroupsRepository
import com.zenvovo.phoneapp.data.repo.MainRepository
import com.zenvovo.phoneapp.data.repo.RemoteRepository
import com.zenvovo.phoneapp.data.repo.RemoteService
import kotlinx.coroutines.CoroutineDispatcher

/** The app's view models under their minified names (built by AppViewModelModule). */
class b_2(val mainRepository: MainRepository) : ViewModel()

/**
 * Keeps the remote service next to both the remote and the local data repository.
 */
class e_2(val remoteService: RemoteService, val remoteRepository: RemoteRepository, val dataRepository: DataRepository) : ViewModel()

/**
 * Holds the database itself rather than a repository, together with a coroutine dispatcher.
 */
class m_2(val appDatabase: AppDatabase, val ioDispatcher: CoroutineDispatcher) : ViewModel()

class q_2(val groupsRepository: GroupsRepository) : ViewModel()
