package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callstatus.ViewFactory
import app.ui.handlers.MultiClickListener
import base.ContextHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import tabs.TabMenuIds
import tabs.TabsAdapter

/** The main screen's tabs: each row switches a tab on or off; the order is kept. A preview bar shows the result. */
class TabsActivity : ContextHolder() {
    private val preference by lazy { JoltPreference(applicationContext) }
    val tabs = ArrayList<JoltPreference.Tab>()
    val tabsAdapter by lazy { ViewFactory(this, 1).invoke() as TabsAdapter }
    private lateinit var preview: BottomNavigationView
    private lateinit var reset: Button

    fun preferences() = preference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabs.addAll(preference.tabs())
        preview = BottomNavigationView(this)
        reset = Button(this).apply { setText(R.string.tabs_reset) }
        reset.setOnClickListener(MultiClickListener(this, 5))
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = tabsAdapter
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(preview)
            addView(reset)
            addView(list)
        })
        updatePreview()
        updateTabStyle()
        updateButtons()
    }

    fun refreshTabList() = tabsAdapter.refresh()

    /** The preview bar shows the enabled tabs in their order. */
    fun updatePreview() {
        preview.menu.clear()
        tabs.filter { it.isEnabled }.forEachIndexed { i, tab ->
            preview.menu.add(0, TabMenuIds.itemIdFor(tab.tabKey), i, tab.titleRes()).setIcon(tab.iconRes())
        }
    }

    /** The preview bar uses the stored label mode. */
    fun updateTabStyle() {
        preview.labelVisibilityMode = preference.tabStyleId
    }

    /** Resetting is offered only when tabs or label mode differ from the defaults. */
    fun updateButtons() {
        reset.isEnabled = tabs != JoltPreference.getDefaultTabs() || preference.tabStyleId != preference.defaultTabStyle
    }
}
