package com.zenvovo.phoneapp.modules.incallui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.ActionClickListener
import app.ui.listeners.DialogClickListener
import com.zenvovo.phoneapp.R

/** Chooses where the call audio goes during a call: Bluetooth, or leave it as it is. */
class AudioRouteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_route)
        findViewById<View>(R.id.routeBluetooth).setOnClickListener(DialogClickListener(this, 1))
        findViewById<View>(R.id.routeCancel).setOnClickListener(ActionClickListener(this, 1))
    }
}
