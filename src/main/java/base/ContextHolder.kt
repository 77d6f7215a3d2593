package base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/** Base of the app's plain screens: a toolbar with a title and a back arrow that closes the screen. */
open class ContextHolder : AppCompatActivity() {
    fun setupToolbar(toolbar: Toolbar, title: String) = setupToolbar(this, toolbar, title, 0, 0)

    companion object {
        @JvmStatic
        fun setupToolbar(activity: Activity, toolbar: Toolbar, title: String, flags: Int, padding: Int) {
            toolbar.title = title
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { activity.finish() }
        }
    }
}
