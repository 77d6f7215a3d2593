// Stand-in for the Facebook SDK's internal Utility (minified J_2); x() = isDataProcessingRestricted().
// No data-processing options are set here, so processing is never restricted.
package com.facebook.internal

object J_2 {
    @JvmStatic
    fun x(): Boolean = false
}
