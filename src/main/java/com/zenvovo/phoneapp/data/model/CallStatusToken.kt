package com.zenvovo.phoneapp.data.model

/** The call-status service's answer to a verified OTP: the session token. */
data class CallStatusToken(val callStatusToken: String?)
