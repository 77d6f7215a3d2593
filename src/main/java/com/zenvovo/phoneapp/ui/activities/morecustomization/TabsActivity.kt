package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callstatus.ViewFactory
import base.ContextHolder
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import tabs.TabsAdapter

/** The main screen's tabs: each row switches a tab on or off; the order is kept. */
class TabsActivity : ContextHolder() {
    private val preference by lazy { JoltPreference(applicationContext) }
    val tabs = ArrayList<JoltPreference.Tab>()
    val tabsAdapter by lazy { ViewFactory(this, 1).invoke() as TabsAdapter }

    fun preferences() = preference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabs.addAll(preference.tabs())
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = tabsAdapter
        setContentView(list)
    }

    fun refreshTabList() = tabsAdapter.refresh()
}
