/*
 * Mutable holder pairing a number with its retry count, defaulting to zero.
 */
package com.zenvovo.phoneapp.modules.dialer.models

data class CallAutoRedial(
    var number: String = "",
    var retryCount: Int = 0,
)
