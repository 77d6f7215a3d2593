/*
 * Handles four callbacks chosen by kind, casting first, second and the argument to what each
 * branch needs. Kind 0 files a cursor row's group membership into a per-contact group array. Kind
 * 1 passes categories and a connection to the DAO adapter, kind 2 fills a call-confirmation dialog
 * builder, and any other kind forwards an adapter row click. Every kind returns Unit.
 */
package contacts

import actions.CallAction
import adapters.ItemListAdapter
import android.database.Cursor
import android.util.SparseArray
import app.calllog.model.CallRecord as CallLogEntry
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import dao.CategoryDao
import app.util.getIntValue
import app.util.getLongValue
import models.Group

class PairedTargetCallback(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val storedGroups = first as ArrayList<Group>
                @Suppress("UNCHECKED_CAST")
                val groups = second as SparseArray<ArrayList<Group>>
                val cursor = arg as Cursor
                val contactId = cursor.getIntValue("contact_id")
                val groupId = cursor.getLongValue("data1")
                // Rows whose group id is not among storedGroups, or whose group has no title, are
                // skipped.
                val group = storedGroups.firstOrNull { it.id == groupId }
                val title = group?.title
                if (title != null) {
                    val newGroup = Group(groupId, title)
                    // The list is created on a contact's first membership, so two rows for contact
                    // 7 end up in one list of two groups.
                    if (groups.get(contactId) == null) {
                        groups.put(contactId, ArrayList())
                    }
                    groups.get(contactId)!!.add(newGroup)
                }
                return Unit
            }
            1 -> {
                val categoryDao = first as CategoryDao
                val categories = second as Categories
                val connection = arg as androidx.sqlite.SQLiteConnection
                categoryDao.categoryAdapter.g(connection, categories)
                return Unit
            }
            2 -> {
                val activity = first as ContactDetailActivity
                val call = second as CallLogEntry
                val builder = arg as MaterialAlertDialogBuilder
                builder.setTitle(activity.getString(2132082916))
                val confirm = activity.getString(2132084742)
                val action = CallAction(0, activity, call)
                // The positive button runs the call action, while the negative button's listener
                // does nothing extra.
                builder.setPositiveButton(confirm) { _, _ -> action() }
                val cancel = activity.getString(2132084093)
                builder.setNegativeButton(cancel) { _, _ -> }
                return Unit
            }
            else -> {
                val adapter = first as ItemListAdapter
                val holder = second as ItemListAdapter.ItemViewHolder
                // Any exception from looking up or clicking the item is printed and goes no
                // further, so a bad position does not reach the caller.
                try {
                    adapter.onItemClick(adapter.getItem(holder.bindingAdapterPosition))
                    Result.success(Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure<Unit>(e)
                }
                return Unit
            }
        }
    }
}
