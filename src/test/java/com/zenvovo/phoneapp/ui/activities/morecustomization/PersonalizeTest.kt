package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.sheets.ThemeChooserDialog
import app.util.BlurPreferences
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

/** The personalize screens: call buttons, answering styles, app icons, the personalize menu, avatars, tabs. */
@RunWith(RobolectricTestRunner::class)
class PersonalizeTest {
    private fun content(a: Activity) = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    private fun item(p: PersonalizeJoltActivity, id: String) {
        (content(p) as ListView).performItemClick(null, p.menu.indexOfFirst { it.id == id }, 0L)
        idle()
    }
    private fun tag(a: AppCompatActivity, tag: String) = a.supportFragmentManager.findFragmentByTag(tag)
    private fun RecyclerView.checked(i: Int) = row(i).findViewById<RadioButton>(R.id.radioButton).isChecked

    /** F07.10, F07.11: stored options on the switches, one grid cell per style; the add-notes row flips, stores and previews. */
    @Test
    fun callButtons() {
        val s = start<CallButtonsOption>()
        assertEquals(app.getString(R.string.call_buttons_style_label), s.findViewById<Toolbar>(R.id.toolbar).title)
        val notes = s.findViewById<SwitchMaterial>(R.id.addNotesSwitch)
        assertTrue(notes.isChecked && s.findViewById<SwitchMaterial>(R.id.vibrationSwitch).isChecked)
        assertEquals(4, s.findViewById<RecyclerView>(R.id.styleList).adapter!!.itemCount)
        s.findViewById<View>(R.id.showAddNotes).tap()
        assertFalse(notes.isChecked || BlurPreferences.isAddNotesEnabled(s))
        val preview = s.findViewById<ViewGroup>(R.id.container).getChildAt(0)
        assertEquals(View.GONE, preview.findViewById<TextView>(R.id.addNotes).visibility)
    }

    /** F07.12: the stored style is checked (Material 3 by default); a tapped row is stored and checked. */
    @Test
    fun answeringStyles() {
        val list = content(start<AnsweringStyle>()) as RecyclerView
        assertTrue(list.checked(0))
        list.row(5).tap()
        assertEquals("AS_ASUS", prefs.getString("ans_style", null))
        assertTrue(list.checked(5) && !list.checked(0))
    }

    /** F07.13, F07.14: a Pro icon asks for Pro until purchased; a free one is chosen and checked. */
    @Test
    fun appIcons() {
        val a = start<AppIconActivity>()
        val list = content(a) as RecyclerView
        list.row(2).tap()
        assertNotNull(tag(a, "getPro"))
        list.row(1).tap()
        until { list.checked(1) }
        assertEquals("ICON_DARK", prefs.getString("app_icon", null))
        prefs.edit().putString("is_user_purchased", "x").commit()
        list.row(2).tap()
        assertEquals("ICON_BLUE", prefs.getString("app_icon", null))
    }

    /** F07.15: the menu opens avatars, icons, tabs and the accent picker; tint and blur store their picks. */
    @Test
    fun personalizeMenu() {
        val p = start<PersonalizeJoltActivity>()
        mapOf("PM_ID_AVATAR" to ContactAvatarActivity::class, "PM_ID_APP_ICON" to AppIconActivity::class, "PM_ID_TABS" to TabsActivity::class)
            .forEach { (id, screen) -> item(p, id); assertEquals(screen.java.name, nextStarted(p)) }
        item(p, "PM_ID_COLORS")
        assertNotNull(tag(p, "com.zenvovo.phoneapp.tag.ACCENT_PICKER"))
        item(p, "PM_ID_TINT")
        pick(3)
        assertEquals("CTI_HIGH", prefs.getString("CALL_SCREEN_TINT", null))
        item(p, "PM_ID_BLUR")
        pick(2)
        assertEquals(10f, BlurPreferences.getBlurRadius(p))
    }

    /** F07.15, F07.16: a picked font is marked; a Pro font asks for Pro until purchased, then it is stored. */
    @Test
    fun font() {
        val p = start<PersonalizeJoltActivity>()
        repeat(2) {
            item(p, "PM_ID_FONT")
            val grid = dialog().findViewById<RecyclerView>(R.id.recyclerView)!!
            grid.row(2).tap()
            assertTrue(grid.row(2).findViewById<RadioButton>(R.id.name).isChecked)
            press()
            if (it == 0) assertTrue(tag(p, "getPro") != null && JoltPreference(app).getFontId() == "FONT_DEFAULT")
            prefs.edit().putString("is_user_purchased", "x").commit()
        }
        assertEquals("FONT_SERIF", JoltPreference(app).getFontId())
    }

    /** F07.22: the theme sheet's image choice opens the backgrounds, its preset choice the light/dark/system pick. */
    @Test
    fun themeChooser() {
        val p = start<PersonalizeJoltActivity>()
        listOf(R.id.pickImage, R.id.pickPreset).forEach {
            item(p, "PM_ID_THEME")
            (tag(p, "theme_chooser") as ThemeChooserDialog).requireView().findViewById<View>(it).tap()
        }
        assertEquals(Backgrounds::class.java.name, nextStarted(p))
        pick(0)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, prefs.getInt("theme_applied", 0))
    }

    /** F07.17-F07.19: a picked avatar style is stored; leaving asks, yes tells the app and closes. */
    @Test
    fun contactAvatar() {
        val a = start<ContactAvatarActivity>()
        (a.findViewById<RecyclerView>(R.id.avatarList)).row(1).tap()
        assertEquals("AVT_ICON", prefs.getString("contact_avatar", null))
        logged("CONTACT_AVT_AVT_ICON")
        @Suppress("DEPRECATION") a.onBackPressed()
        assertEquals(app.getString(2132082792), dialog().title)
        press()
        logged("CONTACT_AVT_UPDATED")
        assertTrue(a.isFinishing)
    }

    /** F07.20, F07.21: a row switches its tab off; reset (confirmed) brings back the default tabs. */
    @Test
    fun tabs() {
        val t = start<TabsActivity>()
        val box = content(t) as ViewGroup
        val reset = box.getChildAt(1)
        assertFalse(reset.isEnabled)
        (box.getChildAt(2) as RecyclerView).row(0).tap()
        assertFalse(t.preferences().tabs()[0].isEnabled)
        reset.tap()
        assertEquals(app.getString(2132084359), dialog().title)
        press()
        assertEquals(JoltPreference.getDefaultTabs(), t.preferences().tabs())
        assertFalse(reset.isEnabled)
        logged("TABS_RESET")
    }
}
