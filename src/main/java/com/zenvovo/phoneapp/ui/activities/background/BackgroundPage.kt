package com.zenvovo.phoneapp.ui.activities.background

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.calllog.MenuClickListener
import app.calllog.SwitchClickListener
import com.zenvovo.phoneapp.R

/** The call-screen backgrounds page: opens the categories or the contacts with their own background. */
class BackgroundPage : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_background_page)
        findViewById<View>(R.id.openCategories).setOnClickListener(SwitchClickListener(this, 5))
        findViewById<View>(R.id.openAssigned).setOnClickListener(MenuClickListener(this, 7))
    }
}
