package com.zenvovo.phoneapp.data.room.typeconverter

import com.google.gson.Gson

/** Reads and writes the expiryDate column of AffiliateAd as JSON. */
class ExpiryDateConverter {
    val gson = Gson()
}
