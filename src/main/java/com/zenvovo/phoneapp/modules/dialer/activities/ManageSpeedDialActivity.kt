package com.zenvovo.phoneapp.modules.dialer.activities

import androidx.appcompat.app.AppCompatActivity

/** Speed-dial numbers. */
class ManageSpeedDialActivity : AppCompatActivity()
