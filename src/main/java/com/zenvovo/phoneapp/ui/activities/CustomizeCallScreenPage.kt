package com.zenvovo.phoneapp.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen

/** The call-screen customization screen: holds CustomizeCallScreen. */
class CustomizeCallScreenPage : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, CustomizeCallScreen()).commitNow()
    }
}
