/*
 * Tests the image and video category editors against a Sea category that already exists, so
 * duplicate names have something to clash with. The media database is reset before and after each
 * test, and the recorded snackbars are cleared before. Two helpers drive the screens: add types a
 * name and taps a button, and pick taps a picker and answers its intent with a URI. Each test ends
 * by checking the toast, the category applied to the call screen, the DAO rows or the copied
 * files.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.callmanagement.activities.resetSnackbars
import com.zenvovo.phoneapp.modules.callmanagement.activities.shows
import dao.CategoryDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.CallScreenPrefs
import storage.FileUtils
import testing.app
import testing.freshMediaDb
import testing.nextIntent
import testing.pass
import testing.press
import testing.start
import testing.tap
import testing.toast
import testing.until
import java.io.File

/** The image and video category editors, as the add-category sheet opens them. */
@RunWith(RobolectricTestRunner::class)
class CategoryEditorsTest {
    /**
     * Runs the same database reset after each test as before it.
     */
    @After
    fun drop() = freshMediaDb()

    @Before
    fun sea() {
        freshMediaDb()
        resetSnackbars()
        CategoryDao(app).insert(Categories("1", "", "Sea", "category_owner_user", "category_custom", 1L))
    }

    /**
     * Fills the shared nameInput view, then taps the given button.
     */
    private fun Activity.add(name: String, button: Int) {
        findViewById<EditText>(R.id.nameInput).setText(name)
        findViewById<View>(button).tap()
    }

    private fun Activity.pick(picker: Int, uri: Uri) {
        findViewById<View>(picker).tap()
        // Answers whatever intent the picker started with the given URI, then pass lets the screen
        // handle the result before the next step.
        shadowOf(this).receiveResult(nextIntent(this)!!, Activity.RESULT_OK, Intent().setData(uri))
        pass()
    }

    /** F07.37: a name-only category is saved, then the editor closes. */
    @Test
    fun nameOnlySaved() {
        val editor = start<AddCategories>()
        // Switches to name-only mode, so the save needs no media.
        editor.findViewById<View>(R.id.radio_name_only).performClick()
        editor.add("Hills", R.id.saveCategory)
        // The editor finishes on its own after saving, then the category_saved toast is shown.
        until { editor.isFinishing }
        assertEquals(app.getString(R.string.category_saved), toast())
    }

    /** F07.38, F07.39: existing names block a duplicate; picked images make the category, which becomes the call screen. */
    @Test
    fun imageCategoryApplied() {
        val editor = start<AddCategories>()
        // A trailing space and different case still clash with Sea; the message holds the trimmed
        // name as typed.
        editor.add("sea ", R.id.saveCategory)
        pass()
        assertTrue(editor.shows(app.getString(R.string.name_already_taken, "sea")))
        // The picked content URI is stored as the category's images value unchanged.
        editor.pick(R.id.pickImages, Uri.parse("content://media/7"))
        editor.add("Dunes", R.id.saveCategory)
        until { editor.isFinishing }
        // Saving images also makes the new category the call screen's category.
        assertEquals("Dunes", CallScreenPrefs.getConfig().categoryName)
        assertEquals(app.getString(R.string.category_added), toast())
        assertEquals("content://media/7", CategoryDao(app).getAll().first { it.category_name == "Dunes" }.category_images)
    }

    /** F07.40, F07.41: duplicate names and an empty stock search stop the add; picked videos go into the category's folder. */
    @Test
    fun videoCategoryAdded() {
        val editor = start<AddCategoriesVideos>()
        // The video editor's duplicate message keeps the typed case, SEA.
        editor.add("SEA", R.id.addCategory)
        pass()
        assertTrue(editor.shows(app.getString(R.string.name_already_taken, "SEA")))
        // Lets two seconds of looper time pass before the next add.
        pass(2000)
        // With the stock source, the search finds no videos here, so the add stops with that
        // message.
        editor.findViewById<View>(R.id.sourceApi).performClick()
        editor.add("Rivers", R.id.addCategory)
        until { editor.shows(app.getString(R.string.no_videos_were_found)) }
        editor.findViewById<View>(R.id.sourceDevice).performClick()
        // With the device source, the picked file is copied into the category's folder under its
        // own name.
        editor.pick(R.id.pickVideos, Uri.fromFile(File(app.cacheDir, "w.mp4").apply { writeText("v") }))
        editor.add("Rivers", R.id.addCategory)
        until { CategoryDao(app).getAll().any { it.category_name == "Rivers" } }
        assertTrue(File(FileUtils.getCategoryFolderPath("Rivers"), "w.mp4").exists())
    }

    /** F07.42: the new video category is applied after confirming. */
    @Test
    fun videoCategoryApplied() {
        val editor = start<AddCategoriesVideos>()
        editor.pick(R.id.pickVideos, Uri.fromFile(File(app.cacheDir, "w.mp4").apply { writeText("v") }))
        editor.add("Waves", R.id.addCategory)
        // Adding asks whether to apply the category; pressing the positive button applies it,
        // shows done_category and closes the editor.
        until { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        press()
        assertEquals("Waves", CallScreenPrefs.getConfig().categoryName)
        assertEquals(app.getString(R.string.done_category), toast())
        assertTrue(editor.isFinishing)
    }
}
