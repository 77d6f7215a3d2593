/*
 * Holds the views of layout app_icon_item, an icon beside a radio button; inflate inflates the row
 * and may attach it, then bind finds both views by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

class AppIconItemBinding(
    private val rootView: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val radioButton: RadioButton
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AppIconItemBinding {
            val root = inflater.inflate(R.layout.app_icon_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout and both ids must exist, or the cast or the non-null
         * constructor parameter throws.
         */
        @JvmStatic
        fun bind(root: View): AppIconItemBinding =
            AppIconItemBinding(root as LinearLayout, root.findViewById(R.id.icon), root.findViewById(R.id.radioButton))
    }
}
