package com.zenvovo.phoneapp.ui.activities.background

import androidx.appcompat.app.AppCompatActivity

/** Every contact and group a call-screen background is assigned to. */
class ViewAllAssignedContacts : AppCompatActivity()
