package com.zenvovo.phoneapp.data.model

/** The invite this install came from, kept as JSON under REFERRAL_INFO. */
data class ReferralInfo(val referralCode: String = "", val referrer: String? = null)
