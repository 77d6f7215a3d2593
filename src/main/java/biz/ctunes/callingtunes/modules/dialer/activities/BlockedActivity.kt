package biz.ctunes.callingtunes.modules.dialer.activities

import androidx.appcompat.app.AppCompatActivity

/** The numbers the system blocks for this dialer. */
class BlockedActivity : AppCompatActivity()
