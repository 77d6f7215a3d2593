/*
 * Robolectric tests of the customize page, each one tapping a button and checking either the
 * intent it sends or the CallScreenPrefs config it saves. Before each test the page is started
 * fresh. The button helper finds a button by its visible text, so the tests do not depend on view
 * ids.
 */
package com.zenvovo.phoneapp.ui.fragments

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import dao.CategoryDao
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.CallScreenPrefs
import storage.FileUtils
import testing.app
import testing.nextIntent
import testing.start
import testing.tap
import testing.until
import java.io.File

/** The customize screen as the drawer's profile icon opens it. */
@RunWith(RobolectricTestRunner::class)
class CustomizeCallScreenTest {
    private lateinit var page: CustomizeCallScreenPage
    /**
     * This assumes the content root's first child is a LinearLayout whose children are all
     * Buttons, or a cast fails. first throws if no button's text matches the string resource.
     */
    private fun button(text: Int) = (page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout)
        .let { l -> (0 until l.childCount).map { l.getChildAt(it) as Button }.first { it.text == app.getString(text) } }

    @Before
    fun open() {
        page = start()
    }

    /** F07.7: ringtone settings open with the config's ringing; what they return is stored in the config. */
    @Test
    fun ringtoneSettings() {
        // Video media is saved first so the outgoing intent can be checked for mediaPath, sent as
        // VIDEO_PATH.
        CallScreenPrefs.saveConfig(CallScreenPrefs.getConfig().copy(mediaType = "MEDIA_VIDEO", mediaPath = "/v.mp4"), true)
        button(R.string.ringtone_settings).tap()
        val sent = nextIntent(page)!!
        assertEquals(RingtoneSettingActivity::class.java.name, sent.component!!.className)
        assertEquals("/v.mp4", sent.getStringExtra("VIDEO_PATH"))
        // This acts as the ringtone screen returning RESULT_OK. The assertions show RINGTONE_PATH
        // stored as ringingMediaPath and RINGING_TYPE stored as ringingType.
        shadowOf(page).receiveResult(sent, Activity.RESULT_OK, Intent().putExtra("RINGING_TYPE", "RINGING_TYPE_AUDIO").putExtra("RINGTONE_PATH", "/t.m4a"))
        assertEquals("/t.m4a", CallScreenPrefs.getConfig().ringingMediaPath)
        assertEquals("RINGING_TYPE_AUDIO", CallScreenPrefs.getConfig().ringingType)
    }

    /** F07.8: the answering-style button opens the answering styles. */
    @Test
    fun answeringStyle() {
        button(R.string.answering_style).tap()
        assertEquals(AnsweringStyle::class.java.name, nextIntent(page)!!.component!!.className)
    }

    /** F07.9: a chosen category becomes the call screen's background, showing one of its files. */
    @Test
    fun selectCategory() {
        CategoryDao(app).insert(Categories("1", "", "Sea", "category_owner_user", "category_custom", 1L))
        // The category folder gets one .mp4 file, which the test expects to turn into a
        // MEDIA_VIDEO background.
        File(FileUtils.getCategoryFolderPath("Sea")).apply { mkdirs() }.resolve("a.mp4").writeText("v")
        button(R.string.background_category).tap()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The config is not saved at the moment of the item click, so the test waits for type
        // CB_CATEGORY before reading the name and media type.
        until { CallScreenPrefs.getConfig().type == "CB_CATEGORY" }
        assertEquals("Sea", CallScreenPrefs.getConfig().categoryName)
        assertEquals("MEDIA_VIDEO", CallScreenPrefs.getConfig().mediaType)
    }
}
