/*
 * Tests one category's screen against a real media database that is wiped around each test. The
 * removal test stores a category with two real files but opens the screen with a copy listing only
 * one. Waiting for a count of two therefore shows that the screen loads the stored row, not the
 * intent's copy. It then selects all, removes, confirms, and checks that the files are gone and
 * the row is stored empty. The credit test checks the links built from the photographer and photo
 * id extras.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import dao.CategoryDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.app
import testing.freshMediaDb
import testing.dialog
import testing.message
import testing.nextIntent
import testing.press
import testing.start
import testing.tap
import testing.until
import java.io.File

/** One category's screen. */
@RunWith(RobolectricTestRunner::class)
class ViewCategoriesTest {
    /**
     * Both annotations are on one function, so each test starts from an empty database and leaves
     * one behind.
     */
    @Before
    @After
    fun drop() = freshMediaDb()

    /** F07.43, F07.44: the stored copy of the category is shown; removing all its images deletes them and stores it emptied. */
    @Test
    fun removeSelected() {
        // The files hold content so that deletion can be checked with exists().
        val (a, b) = listOf("a", "b").map { File(app.cacheDir, "$it.jpg").apply { writeText("i") } }
        // category_images joins paths with ", ". Two paths here give a count of 2.
        val sea = Categories("5", "${a.path}, ${b.path}", "Sea", "category_owner_user", "category_custom", 1L)
        CategoryDao(app).insert(sea)
        // The intent copy lists only a, so a count of 2 can only come from the stored row.
        val screen = start<ViewCategories>(Intent().putExtra("category", sea.copy(category_images = a.path)))
        val count = screen.findViewById<TextView>(R.id.categoryImages)
        // Loading is asynchronous, so the test polls until the text matches.
        until { count.text == app.getString(R.string.category_images_count, 2) }
        // Select all has to come before remove so the dialog reports 2 images.
        screen.findViewById<View>(R.id.selectAll).performClick()
        screen.findViewById<View>(R.id.removeSelected).tap()
        assertEquals(app.getString(R.string.remove_category_msg, 2), dialog().message)
        press()
        until { count.text == app.getString(R.string.category_images_count, 0) }
        assertFalse(a.exists() || b.exists())
        // single() also fails if a duplicate row was stored. The emptied list is stored as "".
        assertEquals("", CategoryDao(app).getAll().single().category_images)
    }

    /** F07.45: the credit links open the photographer's and Unsplash's pages. */
    @Test
    fun unsplashCredit() {
        // Only the credit extras are given. No category extra is needed for the links.
        val screen = start<ViewCategories>(Intent().putExtra("unsplash_photographer", "ann").putExtra("unsplash_photo_id", "p1"))
        screen.findViewById<View>(R.id.creditAuthor).tap()
        // The handle "ann" follows "@", and both links carry the same query.
        assertEquals("https://unsplash.com/@ann?utm_source=Jolt&utm_medium=referral", nextIntent(screen)!!.dataString)
        screen.findViewById<View>(R.id.creditUnsplash).tap()
        assertEquals("https://unsplash.com/?utm_source=Jolt&utm_medium=referral", nextIntent(screen)!!.dataString)
    }
}
