/*
 * Holds the views of layout expandable_item: a header with a title and an arrow, plus an options
 * area and a details text. inflate inflates the row and may attach it; bind finds all five views
 * by id anywhere under the root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

class ExpandableItemBinding(
    private val rootView: LinearLayout,
    @JvmField val header: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val arrow: ImageView,
    @JvmField val options: LinearLayout,
    @JvmField val details: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExpandableItemBinding {
            // Passing parent without attaching gives the root its layout params; addView attaches
            // the row only when asked, and never for a null parent.
            val root = inflater.inflate(R.layout.expandable_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ExpandableItemBinding = ExpandableItemBinding(
            root as LinearLayout, root.findViewById(R.id.header), root.findViewById(R.id.title),
            root.findViewById(R.id.arrow), root.findViewById(R.id.options), root.findViewById(R.id.details)
        )
    }
}
