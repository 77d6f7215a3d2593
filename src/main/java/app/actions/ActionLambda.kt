/*
 * Acts as one callback whose meaning is picked by actionType. buddy, buddy2 and the invoke
 * argument are cast differently in each branch, so a caller that passes the wrong types for its
 * actionType fails with ClassCastException.
 */
package app.actions

import android.content.Intent
import app.actions2.NotesDao
import app.database.ContactsQuery
import notes.NoteItem
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class ActionLambda(private val actionType: Int, private val buddy: Any?,
                   private val buddy2: Any?): (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (actionType) {
            1 -> {
                val notesDao = buddy as NotesDao
                val note = buddy2 as NoteItem
                val callback = p1 as ContactsQuery
                notesDao.deleteAdapter.g(callback, note)
            }

            else -> {
                val activity = buddy as ContactDetailActivity
                val intent = buddy2 as Intent
                val isGranted = p1 as Boolean
                // Any actionType other than 1 treats the argument as a permission result: if
                // granted, the stored intent starts; if denied, a toast asks for the permission.
                if (isGranted) {
                    activity.startActivity(intent)
                } else AppUtils.showToast(activity, activity.getString(R.string.allow_permission))
            }
        }
    }
}
