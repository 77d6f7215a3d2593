package com.zenvovo.phoneapp.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The call-screen customization screen. */
class CustomizeCallScreenPage : AppCompatActivity()
