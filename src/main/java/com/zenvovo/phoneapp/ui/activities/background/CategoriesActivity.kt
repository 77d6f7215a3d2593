package com.zenvovo.phoneapp.ui.activities.background

import androidx.appcompat.app.AppCompatActivity

/** The background categories. */
class CategoriesActivity : AppCompatActivity()
