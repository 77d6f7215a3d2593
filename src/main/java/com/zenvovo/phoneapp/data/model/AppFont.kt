package com.zenvovo.phoneapp.data.model

/** A font the personalize screen offers; [family] is the system font family it shows in. */
data class AppFont(val id: String, val name: String, val family: String, val isPro: Boolean)

val appFonts: List<AppFont> = listOf(
    AppFont("FONT_DEFAULT", "Default", "sans-serif", false),
    AppFont("FONT_CONDENSED", "Condensed", "sans-serif-condensed", false),
    AppFont("FONT_SERIF", "Serif", "serif", true),
    AppFont("FONT_MONO", "Mono", "monospace", true),
    AppFont("FONT_CASUAL", "Casual", "casual", true),
    AppFont("FONT_CURSIVE", "Cursive", "cursive", true)
)
