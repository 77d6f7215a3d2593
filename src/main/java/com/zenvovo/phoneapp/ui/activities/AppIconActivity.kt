package com.zenvovo.phoneapp.ui.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AppIconAdapter
import app.calllog.CallLogActionLambda
import app.ui.icons.IconsUtils
import app.util.AppUtils
import com.zenvovo.phoneapp.data.model.AppIcon

/** Lists the launcher icons; the chosen one (a Pro icon only once purchased) is stored under app_icon. */
class AppIconActivity : base.ContextHolder() {
    val iconAdapter = lazy { AppIconAdapter(this) { CallLogActionLambda(this, 2)(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = iconAdapter.value
        iconAdapter.value.submitList(IconsUtils.loadIcons(this))
        setContentView(list)
    }

    fun selectIcon(icon: AppIcon) {
        AppUtils.getPreferences(this).edit().putString("app_icon", icon.id).apply()
        iconAdapter.value.submitList(IconsUtils.loadIcons(this))
    }

    companion object {
        const val REQUEST_CODE = 1043
    }
}
