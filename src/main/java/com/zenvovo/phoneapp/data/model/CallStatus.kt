package com.zenvovo.phoneapp.data.model

/** A call status that others see when this user calls them: an emoji and a short text. */
data class CallStatus(val emoji: String, val status: String)
