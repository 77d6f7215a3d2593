/*
 * Records which style button of the toggle group is checked, as RECENT_STYLE_DEFAULT or
 * RECENT_STYLE_COMPACT, in a Ref holder shared with the caller, and shows only the matching
 * preview.
 */
package app.dialer.listeners

import com.google.android.material.button.MaterialButtonToggleGroup
import app.databinding.RecentStyleBinding
import app.util.AppUtils
import kotlin.jvm.internal.Ref

class RecentStyleToggleListener (
    private val newStyle: Ref.ObjectRef<String>,
    private val binding: RecentStyleBinding
) : MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: MaterialButtonToggleGroup, i: Int, z: Boolean) {
        // Uncheck events are ignored, and any checked id other than the default button counts as
        // compact.
        if (z) {
            // 2131427835 is the button for the default style
            newStyle.element = if (i == 2131427835) "RECENT_STYLE_DEFAULT" else "RECENT_STYLE_COMPACT"

            AppUtils.beVisibleIf(binding.previewDefault.root, newStyle.element == "RECENT_STYLE_DEFAULT")
            AppUtils.beVisibleIf(binding.previewCompact.root, newStyle.element == "RECENT_STYLE_COMPACT")
        }
    }
}
