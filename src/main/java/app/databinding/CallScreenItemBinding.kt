/*
 * Holds the views of layout call_screen_item: a thumbnail, a profile picture, an icon and a time
 * text under a FrameLayout root. inflate inflates it and may attach it, and bind finds the four
 * views by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

class CallScreenItemBinding(
    private val rootView: FrameLayout,
    @JvmField val thumbnail: ImageView,
    @JvmField val profilePic: ImageView,
    @JvmField val icon: ImageView,
    @JvmField val time: TextView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CallScreenItemBinding {
            val root = inflater.inflate(R.layout.call_screen_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each id must be found and the root must be a FrameLayout, or building the binding throws
         * here instead of failing later.
         */
        @JvmStatic
        fun bind(root: View): CallScreenItemBinding = CallScreenItemBinding(
            root as FrameLayout, root.findViewById(R.id.thumbnail), root.findViewById(R.id.profilePic),
            root.findViewById(R.id.icon), root.findViewById(R.id.time)
        )
    }
}
