/*
 * On each click, starts DialerFontLoader as a coroutine in the scope LifecycleScopeProvider gives
 * for the activity, passing along the FontSource held since construction.
 */
package app.dialer.listeners

import android.view.View
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.google.android.play.core.appupdate.AppUpdateInfo as FontSource
import lifecycle.LifecycleScopeProvider
import kotlinx.coroutines.launch

class DialerActivityClickListener (
    private val source: FontSource,
    private val activity: DialerActivityv2
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        LifecycleScopeProvider.scopeOf(activity).launch(
            block = DialerFontLoader(source, activity, null)
        )
    }
}
