package com.zenvovo.phoneapp.data.model

/** An affiliate ad row of table AffiliateAd; expiryDate is stored as JSON. */
data class AffiliateAd(
    val type: String?,
    val title: String?,
    val description: String?,
    val media: String?,
    val redirectLink: String?,
    val expiryDate: ExpiryDate?,
    val id: String?
)

/** The date after which an affiliate ad is no longer shown. */
data class ExpiryDate(val day: Int, val month: Int, val year: Int)
