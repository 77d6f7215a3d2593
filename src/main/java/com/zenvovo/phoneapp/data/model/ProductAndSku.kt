package com.zenvovo.phoneapp.data.model

import billing.PackageItem

/** A purchase with the package it bought (null when the package is not offered any more). */
data class ProductAndSku(val purchase: JoltPurchase, val skuDetails: PackageItem?)
