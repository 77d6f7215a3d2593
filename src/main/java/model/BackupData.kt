package model

import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import notes.NoteItem

/** What a backup's jolt.config holds: the categories, assigned contacts and notes. */
data class BackupData(
    var categories: List<Categories>? = null,
    var assignedContacts: List<AssignedContacts>? = null,
    var notes: List<NoteItem>? = null,
)
