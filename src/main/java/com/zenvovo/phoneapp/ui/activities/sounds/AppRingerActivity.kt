package com.zenvovo.phoneapp.ui.activities.sounds

import androidx.appcompat.app.AppCompatActivity

/** Chooses between the app's ringer and the system ringer. */
class AppRingerActivity : AppCompatActivity()
