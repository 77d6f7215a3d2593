package recents

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.calllog.model.CallRecord
import app.calls.repository.ContactCallRepository
import kotlinx.coroutines.launch

/** The recents tab's calls from the system call log, and its selection mode. */
class RecentsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ContactCallRepository(application)
    val calls: MutableLiveData<List<CallRecord>> = MutableLiveData(emptyList())
    val selectionMode: MutableLiveData<Boolean> = MutableLiveData(false)

    fun load() {
        viewModelScope.launch { calls.value = repository.getAllCalls() }
    }

    /** Deletes every call shown, then reloads. */
    suspend fun deleteAll() = deleteSelected(calls.value.orEmpty())

    /** Deletes the records (with the calls grouped into them), then reloads. */
    suspend fun deleteSelected(records: List<CallRecord>) {
        repository.removeCalls(records.flatMap { it.allCallIds() })
        calls.postValue(repository.getAllCalls())
    }
}
