package com.zenvovo.phoneapp.ui.activities.morecustomization

import androidx.appcompat.app.AppCompatActivity

/** The main screen's tab settings. */
class TabsActivity : AppCompatActivity()
