package com.zenvovo.phoneapp.ui.activities.background

import androidx.appcompat.app.AppCompatActivity

/** Assigns call-screen backgrounds to contacts. */
class AssignContactsBackground : AppCompatActivity()
