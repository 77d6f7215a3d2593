package com.zenvovo.phoneapp.data.model

/** A home-screen widget placed by the user and the number it calls. */
data class AppWidget(val widgetId: Int, val number: String)
