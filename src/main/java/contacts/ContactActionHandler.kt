package contacts

import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity

/**
 * Kind 0: negative button of the video-category dialog, closing the screen without applying it.
 * Kind 2: row action of TabsActivity: the tab at the given position is switched on or off and the
 * tab list is saved; the preview and the reset button follow.
 */
class ContactActionHandler(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        if (kind == 0) return (target as android.app.Activity).finish()
        val activity = target as TabsActivity
        val position = p1 as Int
        val tab = activity.tabs[position]
        activity.tabs[position] = tab.copy(isEnabled = !tab.isEnabled)
        activity.preferences().setTabs(activity.tabs)
        activity.refreshTabList()
        activity.updatePreview()
        activity.updateButtons()
        return Unit
    }
}
