/*
 * Holds the views of layout answer_style_item, a row with a title, a description and a radio
 * button. inflate inflates the row and may attach it, then passes it to bind, which finds each
 * view by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

class AnswerStyleItemBinding(
    private val rootView: LinearLayout,
    @JvmField val linearAnswerStyle: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val desc: TextView,
    @JvmField val radioButton: RadioButton
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AnswerStyleItemBinding {
            // The parent is passed but not attached to, so it still supplies the root's layout
            // params; addView then attaches the row, and a null parent gets nothing.
            val root = inflater.inflate(R.layout.answer_style_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): AnswerStyleItemBinding = AnswerStyleItemBinding(
            root as LinearLayout, root.findViewById(R.id.linearAnswerStyle), root.findViewById(R.id.title),
            root.findViewById(R.id.desc), root.findViewById(R.id.radioButton)
        )
    }
}
