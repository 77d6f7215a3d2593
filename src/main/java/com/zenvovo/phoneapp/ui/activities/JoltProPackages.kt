package com.zenvovo.phoneapp.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The Pro packages screen. */
class JoltProPackages : AppCompatActivity()
