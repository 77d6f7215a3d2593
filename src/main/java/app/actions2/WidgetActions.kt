package app.actions2

import androidx.room.g_2
import com.zenvovo.phoneapp.data.model.AppWidget

/** DAO of the home-screen widgets' rows: rows are written through its insert adapter. */
class WidgetActions(@JvmField val adapter: g_2<AppWidget>)
