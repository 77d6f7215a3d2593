package com.zenvovo.phoneapp.modules.dialer.activities

import androidx.appcompat.app.AppCompatActivity

/** The screen shown after a call (carries the after-call ad). */
class AfterCallAdActivity : AppCompatActivity()
