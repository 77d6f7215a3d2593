package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo

/** The call screens assigned to numbers, for the contact screens. */
class AssignedContactsViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = AssignedContactsRepo(app)

    /** Drops the assignment stored as [dbId]. */
    fun removeAssignedContact(dbId: Long) = repo.delete(dbId)
}
