package com.zenvovo.phoneapp.modules.dialer.activities

import androidx.appcompat.app.AppCompatActivity

/** A contact's details (extra CONTACT_ID: the raw contact id). */
class ContactDetailActivity : AppCompatActivity()
