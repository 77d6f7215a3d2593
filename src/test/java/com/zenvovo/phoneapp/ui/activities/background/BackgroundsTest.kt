/*
 * Tests the backgrounds screen, the backgrounds page, the categories list and the image-category
 * editor. Before each test, reflection clears MediaDb's static helper so the next DAO opens a new
 * database. Most tests store a Sea category through CategoryDao, open a screen and tap chips, rows
 * or buttons. They then read the resulting sheet fragments by tag, the intents that were started,
 * the saved CallScreenPrefs config or the DAO contents.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.karumi.dexter.DexterActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.modules.callmanagement.activities.resetSnackbars
import com.zenvovo.phoneapp.modules.callmanagement.activities.shows
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import dao.CategoryDao
import dao.MediaDb
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.CallScreenPrefs
import storage.FileUtils
import testing.*
import java.io.File

/** The call-screen backgrounds, the backgrounds page, the categories and the image-category editor. */
@RunWith(RobolectricTestRunner::class)
class BackgroundsTest {
    /** The media database is a process-wide object: each test opens its own. */
    @Before
    fun freshDb() = MediaDb::class.java.getDeclaredField("helper").apply { isAccessible = true }.set(null, null)

    /**
     * Stores one user-owned custom category named Sea.
     */
    private fun sea() = CategoryDao(app).insert(Categories("1", "", "Sea", "category_owner_user", "category_custom", 1L))
    /**
     * Looks a sheet fragment up by tag and finds a view in its inflated layout; requireView throws
     * if the sheet has no view yet.
     */
    private fun FragmentActivity.sheet(tag: String, view: Int) =
        (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(view)

    /** F07.23, F07.33, F07.34: the add chip offers an image category; a category chip's options edit or remove it. */
    @Test
    fun categoryChips() {
        sea()
        // The folder is created first so deleting the category can be seen to remove it.
        val folder = File(FileUtils.getCategoryFolderPath("Sea")).apply { mkdirs() }
        val bg = start<Backgrounds>()
        val chips = bg.findViewById<ChipGroup>(R.id.categories)
        // Two chips: Sea at index 0 and the add chip after it.
        until { chips.childCount == 2 }
        chips.getChildAt(1).tap()
        // The add sheet's images option opens the image-category editor.
        bg.sheet("add_bs", R.id.addImages).tap()
        assertEquals(AddCategories::class.java.name, nextStarted(bg))
        logged("ADD_CAT_IMAGE_BS")
        // The chip is tapped again before each option, so every option is chosen from a newly
        // shown options sheet.
        chips.getChildAt(0).tap()
        bg.sheet("category_options", R.id.add).tap()
        assertEquals(AddCategories::class.java.name, nextStarted(bg))
        chips.getChildAt(0).tap()
        bg.sheet("category_options", R.id.edit).tap()
        // Edit passes the category's name in the category_name extra.
        assertEquals("Sea", nextIntent(bg)!!.getStringExtra("category_name"))
        chips.getChildAt(0).tap()
        bg.sheet("category_options", R.id.delete).tap()
        assertFalse(folder.exists())
    }

    /** F07.24-F07.26, F07.28, F07.29: the saved config's row opens its options; a trimmed video becomes the call screen; view all; info. */
    @Test
    fun configsAndInfo() {
        // A video config is saved first so the configs list has a row to show.
        CallScreenPrefs.saveConfig(CallScreenPrefs.getConfig().copy(mediaType = "MEDIA_VIDEO", mediaPath = "/v.mp4"), true)
        val bg = start<Backgrounds>()
        val row = bg.findViewById<RecyclerView>(R.id.configs).row(0)
        // The saved config's row shows its icon and a non-empty time.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.icon).visibility)
        assertTrue(row.findViewById<TextView>(R.id.time).text.isNotEmpty())
        // Tapping the row selects its config and shows the recent_option sheet.
        row.tap()
        assertEquals("/v.mp4", bg.selectedConfig!!.mediaPath)
        assertTrue(bg.supportFragmentManager.findFragmentByTag("recent_option") != null)
        bg.findViewById<View>(R.id.pickVideo).tap()
        // The picked video is not applied directly; it goes to the trimmer with its URI in
        // trim_video_uri.
        shadowOf(bg).receiveResult(nextIntent(bg)!!, Activity.RESULT_OK, Intent().setData(Uri.parse("content://v/1")))
        val trim = nextIntent(bg)!!
        assertEquals(listOf(ActVideoTrimmer::class.java.name, "content://v/1"), listOf(trim.component!!.className, trim.getStringExtra("trim_video_uri")))
        // The trimmer's result path becomes the saved config's media path.
        shadowOf(bg).receiveResult(trim, Activity.RESULT_OK, Intent().putExtra("trimmed_video_path", "/t.mp4"))
        assertEquals("/t.mp4", CallScreenPrefs.getConfig().mediaPath)
        bg.findViewById<View>(R.id.viewAllAssigned).tap()
        assertEquals(ViewAllAssignedContacts::class.java.name, nextStarted(bg))
        bg.findViewById<View>(R.id.backgroundsInfo).tap()
        assertEquals(app.getString(R.string.backgrounds_info_title), dialog().title)
        // The info dialog can't be dismissed by cancelling.
        assertFalse(dialog().cancelable)
    }

    /** F07.27: a picked contact's numbers get the call screen; its row offers unassigning. */
    @Test
    fun assignContact() {
        SystemProviders.install()
        // The phone permission is granted before the screen reads the picked contact's numbers.
        grantPhone()
        addContact(7, "Ann", "", "5550107")
        val bg = start<Backgrounds>()
        bg.findViewById<View>(R.id.assignContact).tap()
        // Answers the contact picker with contact 7.
        shadowOf(bg).receiveResult(nextIntent(bg)!!, Activity.RESULT_OK, Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)))
        // The screen then starts Dexter's permission activity; running it and idling lets the
        // assignment finish.
        Robolectric.buildActivity(DexterActivity::class.java, nextIntent(bg)).setup()
        idle()
        assertEquals(listOf("5550107"), AssignedContactsRepo(app).getAll().map { it.number })
        // Row 0 of the assigned list opens its sheet, and that sheet's action removes the
        // assignment with no confirmation.
        bg.findViewById<android.view.ViewGroup>(R.id.assignedList).getChildAt(0).tap()
        bg.sheet("assigned_option", R.id.assigned_option_action).tap()
        assertTrue(AssignedContactsRepo(app).getAll().isEmpty())
    }

    /** F07.30: the backgrounds page opens the categories and the assigned contacts. */
    @Test
    fun backgroundPage() {
        val page = start<BackgroundPage>()
        page.findViewById<View>(R.id.openCategories).tap()
        assertEquals(CategoriesActivity::class.java.name, nextStarted(page))
        page.findViewById<View>(R.id.openAssigned).tap()
        assertEquals(AssignContactsBackground::class.java.name, nextStarted(page))
    }

    /** F07.31, F07.32, F07.33, F07.35: "+" offers a video category; a long-pressed category opens; a chosen one is deleted after the confirm. */
    @Test
    fun categories() {
        // View models are reset so the list reads the category stored on the next line.
        freshViewModels()
        sea()
        val c = start<CategoriesActivity>()
        c.binding.categoriesFAB.tap()
        c.sheet("add_bs", R.id.addVideos).tap()
        assertEquals(AddCategoriesVideos::class.java.name, nextStarted(c))
        // A long press opens ViewCategories with the whole category passed as a Serializable
        // extra.
        c.binding.themesList.row(0).longTap()
        assertEquals(listOf(ViewCategories::class.java.name, "Sea"), nextIntent(c)!!.let { listOf(it.component!!.className, (it.getSerializableExtra("category") as Categories).category_name) })
        // A plain tap selects the row; clear all then asks, naming the category as the message,
        // and press confirms the delete.
        c.binding.themesList.row(0).tap()
        c.binding.clearAllBtn.tap()
        assertEquals("Sea", dialog().message)
        press()
        assertTrue(CategoryDao(app).getAll().isEmpty())
    }

    /** F07.36: a name is required and must be new; with images some are needed, copied into the category's folder; a name alone is stored as it is. */
    @Test
    fun saveImageCategory() {
        sea()
        val a = start<AddCategories>()
        // Waits until the existing names are loaded, so the duplicate check has Sea to compare
        // against.
        until { a.categoryNames.isNotEmpty() }
        fun save(name: String, message: String) {
            // Clears the recorded snackbars, so shows only matches the message from this save.
            resetSnackbars()
            a.binding.nameInput.setText(name)
            a.binding.save.tap()
            assertTrue(a.shows(message))
        }
        // The messages are looked up by raw resource ids; the duplicate message takes the trimmed,
        // lower-cased name, so " sea " clashes with Sea.
        save("", a.getString(2132083549))
        save(" sea ", a.getString(2132083008, "sea"))
        // A new name is still refused in images mode while no image is selected.
        save("Sky", a.getString(2132084109))
        val image = File(app.filesDir, "a.jpg").apply { writeText("i") }
        // The path is added straight to the selection, with no picker involved.
        a.selectedPaths += image.path
        a.binding.save.tap()
        // Waits for the second row and for the editor to stop being busy, so the copy has
        // finished.
        until { CategoryDao(app).getAll().size == 2 && !a.isBusy }
        val sky = CategoryDao(app).getAll().first { it.category_name == "Sky" }
        assertEquals("category_custom", sky.category_type)
        // The image is copied under its own file name into the category's directory, and that path
        // is stored.
        assertEquals(File(FileUtils.getDirectory("Sky"), "a.jpg").path, sky.category_images)
        assertTrue(File(sky.category_images!!).exists())
        a.binding.nameInput.setText("Sun")
        // In name-only mode the category is stored with an empty image field.
        a.binding.radioGroup.check(R.id.radio_name_only)
        a.binding.save.tap()
        until { CategoryDao(app).getAll().any { it.category_name == "Sun" && it.category_images == "" } }
    }
}
