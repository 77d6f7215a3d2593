/*
 * Two callbacks chosen by kind. Kind 0 records a display name for each raw contact id from a
 * cursor row, and any other kind sets the settings fragment's bottom padding while keeping its
 * other sides.
 */
package app.contacts

import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import app.database.CursorColumns
import app.ui.click.SettingsFragment2

class PaddingLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            // Note row: raw contact id -> note text
            0 -> {
                val array = target as SparseArray<String>
                val cursor = p0 as Cursor
                val contactId = CursorColumns.getIntValue(cursor, ContactsContract.Data.RAW_CONTACT_ID)
                val displayName = CursorColumns.getStringValue(cursor, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)
                // put overwrites, so the last row read for an id wins.
                array.put(contactId, displayName)
            }
            else -> {
                val fragment = target as SettingsFragment2
                val padding = p0 as Int
                // binding!! throws if the view binding is null, so this branch needs the
                // fragment's view to exist.
                val root = fragment.binding!!.root
                root.setPadding(
                    /* left = */ root.paddingLeft,
                    /* top = */ root.paddingTop,
                    /* right = */ root.paddingRight,
                    /* bottom = */ padding)
            }
        }
        return Unit
    }
}
