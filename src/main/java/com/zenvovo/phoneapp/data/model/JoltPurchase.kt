package com.zenvovo.phoneapp.data.model

/** The fields of a Play purchase's original JSON that the subscriptions screen shows. */
data class JoltPurchase(val productId: String?, val purchaseTime: Long?, val purchaseToken: String?)
