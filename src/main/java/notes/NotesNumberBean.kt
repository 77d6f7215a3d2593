package notes

import java.io.Serializable

/** One call a note was taken on: the caller's name, the number and the call type. */
data class NotesNumberBean(val name: String?, val number: String?, val type: Int) : Serializable {
    /** The saved contact of [number]; 0 when none (a restore looks it up again). */
    var contactId: Int = 0
}
