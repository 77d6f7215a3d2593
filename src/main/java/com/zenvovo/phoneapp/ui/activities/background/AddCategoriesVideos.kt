package com.zenvovo.phoneapp.ui.activities.background

import androidx.appcompat.app.AppCompatActivity

/** Creates a call-screen category of videos. */
class AddCategoriesVideos : AppCompatActivity()
