/*
 * Binds layout font_item, whose root is a single RadioButton that shows a font name; inflate
 * inflates it and may attach it.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

class FontItemBinding(private val rootView: RadioButton, @JvmField val name: RadioButton) : ViewBinding {
    override fun getRoot(): RadioButton = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FontItemBinding {
            val root = inflater.inflate(R.layout.font_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root and name are the same view, so no lookup by id is made; the layout's root must
         * be a RadioButton.
         */
        @JvmStatic
        fun bind(root: View): FontItemBinding = FontItemBinding(root as RadioButton, root)
    }
}
