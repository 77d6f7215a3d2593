/*
 * Reads, writes and deletes rows of the categories table in the MediaDb file. Reads and deletes
 * use the platform SQLiteDatabase from MediaDb.db. Insert and getCategoriesWithoutImages instead
 * run on a separate driver connection from MediaDb.withConnection. categoryAdapter supplies the
 * SQL and value binding for an insert.
 */
package dao

import android.content.Context
import androidx.room.g_2
import androidx.sqlite.SQLiteConnection
import app.actions2.ActionInvoker
import app.database.ContactsQuery
import androidx.sqlite.SQLiteStatement
import com.zenvovo.phoneapp.data.model.Categories
import contacts.PairedTargetCallback

/** Call-screen media categories (table categories). */
class CategoryDao(private val context: Context) {
    /**
     * Insert adapter for one category: b gives the statement and a fills its six placeholders in
     * column order.
     */
    val categoryAdapter = object : g_2<Categories>(0) {
        override fun b(): String =
            "INSERT OR REPLACE INTO `categories` (`auto_id`,`category_images`,`category_name`,`category_owner`,`category_type`,`datetime`) VALUES (?,?,?,?,?,?)"

        override fun a(statement: SQLiteStatement, entity: Categories) {
            // The order here must match the column list in b, since values go to placeholders 1 to
            // 5; a null value is bound as SQL NULL, so a category with a null owner gets
            // bindNull(4).
            listOf(entity.auto_id, entity.category_images, entity.category_name, entity.category_owner, entity.category_type)
                .forEachIndexed { i, value -> value?.let { statement.bindText(i + 1, it) } ?: statement.bindNull(i + 1) }
            statement.bindLong(6, entity.datetime)
        }
    }

    fun insert(category: Categories) {
        MediaDb.withConnection<Unit>(context, PairedTargetCallback(1, this, category))
    }

    /**
     * Newest first by datetime; all columns are selected, so indexes 0 to 5 rely on the column
     * order of the CREATE TABLE in MediaDb.
     */
    fun getAll(): List<Categories> = MediaDb.db(context).query("categories", null, null, null, null, null, "datetime DESC").use { c ->
        generateSequence { if (c.moveToNext()) c else null }.map {
            // The sequence yields the same cursor at every step, so each row is read here before
            // the next moveToNext, and toList runs inside use, before the cursor closes.
            Categories(it.getString(0), it.getString(1), it.getString(2), it.getString(3), it.getString(4), it.getLong(5))
        }.toList()
    }

    fun delete(category: Categories) {
        // Deletes by primary key; an auto_id that matches no row deletes nothing.
        MediaDb.db(context).delete("categories", "auto_id = ?", arrayOf(category.auto_id))
    }

    /** The owner's categories that have no images yet (a null owner has none). */
    fun getCategoriesWithoutImages(owner: String?): List<Categories> =
        MediaDb.withConnection(context) { ActionInvoker(owner, 0).invoke(ContactsQuery(it as SQLiteConnection)) }
}
