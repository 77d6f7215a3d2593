package com.zenvovo.phoneapp.ui.activities.referral

import androidx.appcompat.app.AppCompatActivity

/** The referral (invite and earn) screen. */
class ReferralActivity : AppCompatActivity()
