package com.zenvovo.phoneapp.modules.dialer.models

/** What the call screen shows (type CB_SINGLE / CB_CATEGORY, media) and how the phone rings. */
data class CallScreenConfig(
    var type: String = "",
    var categoryName: String = "",
    var mediaType: String = "",
    var mediaPath: String = "",
    var ringingType: String = "RINGING_TYPE_SYSTEM",
    var ringingMediaPath: String = "",
    var customAssigned: Boolean = false,
    var contactImageBackground: Boolean = false,
    var group: Boolean = false,
)
