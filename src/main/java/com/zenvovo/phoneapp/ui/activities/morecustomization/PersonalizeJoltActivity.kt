/*
 * Shows the eight personalization entries as a plain ListView of titles. The tapped entry is
 * handed to a MenuDispatchLambda built with this activity. The ListView and the dispatch both
 * index the same menu list, so row n always means menu[n]. The activity also offers a full-screen
 * ad helper and saveFont, which writes through the JoltPreference created in onCreate.
 */
package com.zenvovo.phoneapp.ui.activities.morecustomization

import ads.AdScreens
import app.actions2.MenuDispatchLambda
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import base.ContextHolder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.PersonalizationMenu
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The personalize menu: colours, avatars, theme, app icon, tint, font, blur and tabs. */
class PersonalizeJoltActivity : ContextHolder() {
    /**
     * Set in onCreate. saveFont reads it, so calling saveFont earlier throws.
     */
    lateinit var appPreferences: JoltPreference

    /**
     * The list is built on first use, once the activity has resources to resolve the titles. Later
     * reads return the same list, which keeps click positions stable.
     */
    val menu: List<PersonalizationMenu> by lazy {
        listOf(
            PersonalizationMenu("PM_ID_COLORS", getString(R.string.pm_colors)),
            PersonalizationMenu("PM_ID_AVATAR", getString(R.string.pm_avatar)),
            PersonalizationMenu("PM_ID_THEME", getString(R.string.pm_theme)),
            PersonalizationMenu("PM_ID_APP_ICON", getString(R.string.pm_app_icon)),
            PersonalizationMenu("PM_ID_TINT", getString(R.string.call_screen_tint)),
            PersonalizationMenu("PM_ID_FONT", getString(R.string.app_font)),
            PersonalizationMenu("PM_ID_BLUR", getString(R.string.pref_call_screen_blur)),
            PersonalizationMenu("PM_ID_TABS", getString(R.string.pm_tabs))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appPreferences = JoltPreference(applicationContext)
        val list = ListView(this)
        // Titles are mapped in menu order, so ListView position 2 shows and dispatches the
        // PM_ID_THEME entry.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, menu.map { it.title })
        val onItem = MenuDispatchLambda(this, 3)
        list.setOnItemClickListener { _, _, position, _ -> onItem(menu[position]) }
        setContentView(list)
    }

    fun showFullScreenAd(screen: String) = AdScreens.showFullScreen(this, screen)

    /** Stores the app font; [commit] writes it before returning, as the screen is recreated next. */
    fun saveFont(id: String, commit: Boolean) {
        // The key is "app_font", the same key JoltPreference.getFontId reads back, with
        // FONT_DEFAULT when it is absent.
        val editor = appPreferences.inner.edit().putString("app_font", id)
        // apply updates the in-memory preferences at once but writes to disk in the background.
        // commit also returns a success flag, which is ignored here.
        if (commit) editor.commit() else editor.apply()
    }
}
