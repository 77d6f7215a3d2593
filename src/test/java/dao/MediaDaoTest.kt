package dao

import androidx.room.g_2
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.driver.AndroidSQLiteDriver
import androidx.sqlite.execSQL
import app.actions2.WidgetActions
import app.database.ContactsQuery
import app.dialogs.AlertDialogAction
import app.dialogs.CallDialogSetupAction
import com.zenvovo.phoneapp.data.model.AppWidget
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import database.ContactsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import records.StoredRecord
import testing.app

/** Inserts through the statement adapters of the media store and of the widget and contacts-list DAOs. */
@RunWith(RobolectricTestRunner::class)
class MediaDaoTest {
    /** F05.25, F05.23: restored categories and a recording are stored; an owner's categories without images are found, none for a null owner. */
    @Test fun categoriesAndRecords() {
        CategoriesRepo(app).restoreAddCategories(listOf(Categories("c05a", "", "Mine", "c05", "t", 1), Categories("c05b", "a.jpg", "Pics", "c05", "t", 2),
            Categories("c05c", "", "Other", "c05x", "t", 3)))
        assertTrue(CategoriesRepo(app).getAll().map { it.auto_id }.containsAll(listOf("c05a", "c05b", "c05c")))
        assertEquals(listOf("Mine"), CategoryDao(app).getCategoriesWithoutImages("c05").map { it.category_name })
        assertEquals(0, CategoryDao(app).getCategoriesWithoutImages(null).size)
        val records = RecordDao(app)
        val id = records.insert(StoredRecord(0, "r", "/r.m4a", 5, 1))
        assertTrue(id > 0 && StoredRecord(id, "r", "/r.m4a", 5, 1) in records.getAll())
    }

    /** The media store outlives the test (a static helper): later tests do not find these rows. */
    @After fun clear() = MediaDb.db(app).run { delete("categories", "auto_id LIKE 'c05%'", null); delete("records", "path = '/r.m4a'", null); Unit }

    /** F05.26, F05.27 (nothing in the app starts them): a widget row and a contacts list go through their DAO's insert adapter. */
    @Test fun widgetAndContactsList() {
        val conn = AndroidSQLiteDriver().open(":memory:")
        conn.execSQL("CREATE TABLE w (id INTEGER, number TEXT)")
        val adapter = object : g_2<Any?>(0) {
            override fun b() = "INSERT INTO w VALUES (?, ?)"
            override fun a(statement: SQLiteStatement, entity: Any?) {
                statement.bindLong(1, (entity as AppWidget).widgetId.toLong()); statement.bindText(2, entity.number)
            }
        }
        @Suppress("UNCHECKED_CAST")
        AlertDialogAction(1, WidgetActions(adapter as g_2<AppWidget>), AppWidget(1, "5550100")).invoke(ContactsQuery(conn))
        CallDialogSetupAction(1, ContactsList(adapter), listOf(AppWidget(2, "5550101"), AppWidget(3, "5550102"))).invoke(ContactsQuery(conn))
        assertEquals(listOf(1L, 2L, 3L), conn.prepare("SELECT id FROM w").use { s -> buildList { while (s.step()) add(s.getLong(0)) } })
    }
}
