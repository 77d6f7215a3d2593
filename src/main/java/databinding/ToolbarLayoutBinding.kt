/*
 * Wraps an already inflated toolbar_layout include, an AppBarLayout holding the toolbar, in a
 * binding.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.zenvovo.phoneapp.R

/** Binding of layout toolbar_layout (included as toolbarLayout): an app bar holding the toolbar. */
class ToolbarLayoutBinding(private val rootView: AppBarLayout, @JvmField val toolbar: Toolbar) : ViewBinding {
    override fun getRoot(): AppBarLayout = rootView

    companion object {
        /**
         * findViewById also matches the root itself; a missing toolbar throws a
         * NullPointerException naming the id.
         */
        @JvmStatic
        fun bind(view: View): ToolbarLayoutBinding =
            ToolbarLayoutBinding(view as AppBarLayout, view.findViewById(R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar)))
    }
}
