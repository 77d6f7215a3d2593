package icons

import android.content.Context
import android.content.pm.PackageManager
import app.util.AppUtils
import com.zenvovo.phoneapp.data.model.AppIcon
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** The launcher icons: the manifest's activity-aliases of the main screen; the chosen one is stored as app_icon. */
object AppIcons {
    @JvmStatic
    fun all(context: Context): List<AppIcon> {
        @Suppress("DEPRECATION")
        val activities = context.packageManager.getPackageInfo(context.packageName,
            PackageManager.GET_ACTIVITIES or PackageManager.MATCH_DISABLED_COMPONENTS).activities ?: return emptyList()
        val aliases = activities.filter { it.targetActivity == DialerActivityv2::class.java.name }
        val selected = AppUtils.getPreferences(context).getString("app_icon", aliases.firstOrNull()?.name?.substringAfterLast('.'))
        return aliases.map { val id = it.name.substringAfterLast('.'); AppIcon(id, it.icon, id == selected) }
    }

    /** The alias component of icon [id]. */
    @JvmStatic
    fun componentName(context: Context, id: String): String = context.packageName + "." + id
}
