package com.zenvovo.phoneapp.ui.activities.background

import androidx.appcompat.app.AppCompatActivity

/** The call-screen backgrounds page. */
class BackgroundPage : AppCompatActivity()
