package com.zenvovo.phoneapp.ui.activities.background

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import base.ContextHolder
import databinding.CategoriesBinding
import jolt.pro.handlers.BindingFactory

/** The call-screen background categories. */
class CategoriesActivity : ContextHolder() {
    val binding: CategoriesBinding by lazy { BindingFactory(this, 1)() as CategoriesBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.themesList.layoutManager = GridLayoutManager(this, 2)
    }
}
