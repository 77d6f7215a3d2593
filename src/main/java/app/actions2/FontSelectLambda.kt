/*
 * Case 0 hands a note list and the database connection to the DAO's insert adapter. Every other
 * case is the font list's selection callback: it stores the picked font id in a shared holder and
 * marks that id as selected in the adapter held by a second holder.
 */
package app.actions2

import app.adapter.FontListAdapter
import app.database.ContactsQuery
import notes.NoteItem
import com.zenvovo.phoneapp.data.model.AppFont
import kotlin.jvm.internal.Ref

/** Writes a list through [NotesDao] (case 0) or records a picked font (other cases). */
class FontSelectLambda(val caseIndex: Int, val target: Any?, val param: Any?) :
    Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        return when (caseIndex) {
            0 -> {
                val notesDao = target as NotesDao
                val entities = param as List<NoteItem>
                p1 as ContactsQuery
                notesDao.insertAdapter.f(p1, entities)
                Unit
            }
            else -> {
                // Both holders belong to the creator, so the id written here is the one the font
                // dialog later reads. The adapter holder must be filled before the first pick.
                val selectedRef = target as Ref.ObjectRef<String>
                val adapterRef = param as Ref.ObjectRef<Any?>
                p1 as AppFont
                selectedRef.element = p1.id
                (adapterRef.element as FontListAdapter).setSelectedFont(p1.id)
                Unit
            }
        }
    }
}
