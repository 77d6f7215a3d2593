package testing

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.BlockedNumberContract
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.core.content.contentValuesOf
import org.robolectric.shadows.ShadowContentResolver

/**
 * The system's call-log, contacts and blocked-number providers, which Robolectric lacks: one
 * in-memory SQLite database registered for their authorities. Tests fill it through the
 * ContentResolver, as the system apps would, and the app reads and writes it through its own queries.
 */
class SystemProviders : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY, number, name, photo_uri, date INTEGER, duration INTEGER DEFAULT 0, type INTEGER, subscription_id, features INTEGER DEFAULT 0)")
        execSQL("CREATE TABLE blocked(_id INTEGER PRIMARY KEY, original_number, e164_number)")
        execSQL("CREATE TABLE groups(_id INTEGER PRIMARY KEY, title, deleted INTEGER DEFAULT 0)")
        execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype, " + (1..15).joinToString("") { "data$it TEXT, " } + "is_super_primary INTEGER DEFAULT 0, " +
            "is_primary INTEGER DEFAULT 0, account_name, account_type, account_type_and_data_set, display_name, photo_uri, photo_thumb_uri, starred INTEGER DEFAULT 0, custom_ringtone, lookup)")
        execSQL("CREATE VIEW raw_contacts AS SELECT DISTINCT raw_contact_id AS _id, contact_id, account_name, account_type, display_name FROM data")
        execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, lookup, display_name, display_name AS display_name_primary, max(starred) AS starred, photo_uri, " +
            "min(raw_contact_id) AS name_raw_contact_id, max(mimetype = '${Phone.CONTENT_ITEM_TYPE}') AS has_phone_number FROM data GROUP BY contact_id")
        execSQL("CREATE TRIGGER star INSTEAD OF UPDATE ON contacts BEGIN UPDATE data SET starred = NEW.starred WHERE contact_id = OLD._id; END")
        execSQL("CREATE TRIGGER unraw INSTEAD OF DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = OLD._id; END")
        execSQL("CREATE VIEW phones AS SELECT *, data1 AS number FROM data WHERE mimetype = '${Phone.CONTENT_ITEM_TYPE}'")
        execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, photo_uri, custom_ringtone, number FROM phones")
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null

    /** The table of [uri], with a selection for an id or filter path segment. */
    private fun target(uri: Uri, selection: String?, args: Array<String>?): Triple<String, String?, Array<String>?> {
        val s = uri.pathSegments
        val (table, extra) = when {
            s[0] == "phone_lookup" -> "phone_lookup" to ("number = ?" to s.last())
            s[0] == "data" && s.getOrNull(1) == "phones" -> "phones" to s.getOrNull(3)?.let { "(number LIKE '%' || ? || '%' OR display_name LIKE '%' || ? || '%')" to it }
            s.size == 2 -> s[0] to ("_id = ?" to s[1])
            else -> s[0] to null
        }
        if (extra == null) return Triple(table, selection, args)
        val extraArgs = Array(extra.first.count { it == '?' }) { extra.second }
        return Triple(table, listOfNotNull(extra.first, selection?.let { "($it)" }).joinToString(" AND "), extraArgs + args.orEmpty())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        target(uri, selection, args).let { (t, s, a) -> db.query(t, projection, s, a, null, null, sortOrder) }

    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert(target(uri, null, null).first, null, values))

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = target(uri, selection, args).let { (t, s, a) -> db.delete(t, s, a) }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
        target(uri, selection, args).let { (t, s, a) -> db.update(t, values, s, a) }

    companion object {
        /** Registers a fresh, empty set of providers. */
        fun install() {
            val provider = SystemProviders()
            for (authority in listOf(CallLog.AUTHORITY, ContactsContract.AUTHORITY, BlockedNumberContract.AUTHORITY))
                ShadowContentResolver.registerProviderInternal(authority, provider)
        }
    }
}

/** Adds a call to the call log [secondsAgo] before now; returns its id. */
fun addCall(number: String, type: Int = CallLog.Calls.INCOMING_TYPE, secondsAgo: Long = 60, name: String = ""): Int =
    ContentUris.parseId(app.contentResolver.insert(CallLog.Calls.CONTENT_URI, contentValuesOf(
        "number" to number, "type" to type, "name" to name, "date" to System.currentTimeMillis() - secondsAgo * 1000))!!).toInt()

/** Adds raw contact [raw] (contact [raw] too) named "[first] [last]" with [numbers]; extra data rows as mimetype to values. */
fun addContact(raw: Int, first: String, last: String = "", vararg numbers: String, account: String = "me@mail", rows: List<Pair<String, ContentValues>> = emptyList()) {
    val name = "$first $last".trim()
    val all = listOf(StructuredName.CONTENT_ITEM_TYPE to contentValuesOf("data1" to name, "data2" to first, "data3" to last)) +
        numbers.map { Phone.CONTENT_ITEM_TYPE to contentValuesOf("data1" to it, "data2" to Phone.TYPE_MOBILE) } + rows
    for ((mimetype, values) in all) app.contentResolver.insert(ContactsContract.Data.CONTENT_URI, values.apply {
        putAll(contentValuesOf("raw_contact_id" to raw, "contact_id" to raw, "mimetype" to mimetype, "display_name" to name,
            "account_name" to account, "account_type" to "com.google", "lookup" to "lookup$raw"))
    })
}

/** Numbers of the calls in the call log, newest first. */
fun loggedNumbers(): List<String> = app.contentResolver.query(CallLog.Calls.CONTENT_URI, arrayOf("number"), null, null, "_id DESC")!!
    .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

/** Drops the media database (categories, records) that MediaDb keeps open across tests, so the next use opens this test's own. */
fun freshMediaDb() = dao.MediaDb::class.java.getDeclaredField("helper").apply { isAccessible = true }.set(dao.MediaDb, null)
