package app.ui.icons

import android.content.Context
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppIcon

/** The launcher icons the app offers, the stored one marked selected. */
object IconsUtils {
    private val icons = listOf(
        "ICON_DEFAULT" to R.drawable.app_icon_default, "ICON_DARK" to R.drawable.app_icon_dark,
        "ICON_BLUE" to R.drawable.app_icon_blue, "ICON_GOLD" to R.drawable.app_icon_gold
    )

    @JvmStatic
    fun loadIcons(context: Context): List<AppIcon> {
        val selected = AppUtils.getPreferences(context).getString("app_icon", "ICON_DEFAULT")
        return icons.map { (id, icon) -> AppIcon(id, icon, id == selected) }
    }
}

/** Icons anyone may pick; the others need a purchase. */
object ProIcons {
    @JvmField
    val ids = setOf("ICON_DEFAULT", "ICON_DARK")
}
