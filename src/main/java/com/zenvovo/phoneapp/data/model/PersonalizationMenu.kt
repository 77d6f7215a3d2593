package com.zenvovo.phoneapp.data.model

/** An entry of the personalize menu: [id] is one of the PM_ID_* keys. */
data class PersonalizationMenu(val id: String, val title: String)
