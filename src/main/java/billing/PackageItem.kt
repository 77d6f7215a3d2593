package billing

/** A Pro package offered for sale: its store product id, promo code and package name. */
data class PackageItem(val productId: String, val code: String?, val packageName: String)
