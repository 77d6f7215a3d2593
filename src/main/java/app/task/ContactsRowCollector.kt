package app.task

import android.database.Cursor
import android.provider.ContactsContract
import app.model.ContactAction
import kotlin.jvm.internal.Ref

/** Collects a raw contact's data rows that other apps added (their mimetype has a vendor part) as actions, counting them. */
class ContactsRowCollector(private val count: Ref.IntRef, private val rows: ArrayList<Any?>) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE)) ?: return
        if (!mimeType.contains("/vnd.")) return
        val label = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA3)) ?: return
        rows.add(ContactAction(cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Data._ID)), label, mimeType,
            cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.RawContacts.ACCOUNT_TYPE_AND_DATA_SET))))
        count.element++
    }
}
