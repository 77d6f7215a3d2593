package com.zenvovo.phoneapp.ui.activities.background

import android.os.Bundle
import android.widget.TextView
import base.ContextHolder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories

/** One call-screen category: its name and the images it holds. */
class ViewCategories : ContextHolder() {
    var category: Categories? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_categories)
        setupToolbar(findViewById(R.id.toolbar), "")
        bindCategory()
    }

    /** Shows [category]: its name as the title and the number of its images. */
    fun bindCategory() {
        val shown = category ?: return
        setupToolbar(findViewById(R.id.toolbar), shown.category_name ?: "")
        val images = shown.category_images?.split(",")?.filter { it.isNotBlank() } ?: emptyList()
        findViewById<TextView>(R.id.categoryImages).text = getString(R.string.category_images_count, images.size)
    }
}
