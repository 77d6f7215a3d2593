package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.ContactGroup
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.data.room.AppDatabase
import notes.NoteItem
import com.zenvovo.phoneapp.data.model.PurchaseFlowState
import models.Contact

/** Main-screen state shared with the purchase flow. */
class CallHistoryRepository : ViewModel() {
    val homeState: MutableLiveData<PurchaseFlowState> = MutableLiveData()
    /** The contacts as last read, for the groups page's member counts. */
    val contacts: MutableLiveData<List<Contact>?> = MutableLiveData()
    /** Set when the notes page must read its notes again (after the filter changed). */
    val reloadNotes: MutableLiveData<Boolean> = MutableLiveData()
    /** Removes [note] from the notes database. */
    suspend fun deleteNote(note: NoteItem?) {
        val app = AppClass.instance ?: return
        note?.let { AppDatabase.getInstance(app).notesDao().delete(it) }
    }

    /** The contacts groups with their member counts, sorted by name. */
    val groups: MutableLiveData<List<ContactGroup>> = MutableLiveData()
}

/** Main-screen state shared with the tabs: selection mode, search query and reload requests. */
class DialerViewModel : ViewModel() {
    val selectionMode: MutableLiveData<Boolean> = MutableLiveData(false)
    val searchQuery: MutableLiveData<String> = MutableLiveData("")
    /** Bumped each time the lists must be read again; the tabs observe these. */
    val contactsVersion: MutableLiveData<Int> = MutableLiveData(0)
    val callLogsVersion: MutableLiveData<Int> = MutableLiveData(0)
    /** The recents list style (RECENT_STYLE_DEFAULT or RECENT_STYLE_COMPACT). */
    val recentListStyle: MutableLiveData<String?> = MutableLiveData()
    /** Whether the call-notes panel is showing. */
    val isShown: MutableLiveData<Boolean> = MutableLiveData(true)

    /** Sets the search text; [notify] false keeps observers from being told. */
    fun setSearchQuery(query: String, notify: Boolean) {
        if (notify) searchQuery.value = query else searchQuery.postValue(query)
    }

    fun reloadContacts() {
        contactsVersion.value = (contactsVersion.value ?: 0) + 1
    }

    fun reloadCallLogs() {
        callLogsVersion.value = (callLogsVersion.value ?: 0) + 1
    }
}

/** The in-call screen's state: which call-screen destination ([State.menuId]) is showing. */
class CallScreenViewModel : ViewModel() {
    class State(val menuId: Int)

    val state: MutableLiveData<State> = MutableLiveData()

    fun currentState(): State? = state.value
}
