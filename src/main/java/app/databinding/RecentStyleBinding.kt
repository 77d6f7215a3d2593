package app.databinding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButtonToggleGroup

/** Binding of layout recent_style: the two list-style previews and the style toggle. */
class RecentStyleBinding(
    private val rootView: LinearLayout,
    @JvmField val previewCompact: RecentCompactBinding,
    @JvmField val previewDefault: RecentDefaultBinding,
    @JvmField val recentStyleToggle: MaterialButtonToggleGroup,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** Binding of the compact-style preview row in recent_style. */
class RecentCompactBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** Binding of the default-style preview row in recent_style. */
class RecentDefaultBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
