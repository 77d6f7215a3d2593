package com.zenvovo.phoneapp.data.model

/** One call-buttons style: its name (an entry of call_buttons_entries) and a description. */
data class CallButtonStyle(val name: String, var info: String)
