/*
 * Binds layout quiz_game_item, whose root is one ImageView; inflate inflates it and may attach it.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

class QuizGameItemBinding(private val rootView: ImageView, @JvmField val image: ImageView) : ViewBinding {
    override fun getRoot(): ImageView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuizGameItemBinding {
            val root = inflater.inflate(R.layout.quiz_game_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * image is the root itself, so bind makes no lookup; the layout's root must be an
         * ImageView or the cast throws.
         */
        @JvmStatic
        fun bind(root: View): QuizGameItemBinding = QuizGameItemBinding(root as ImageView, root)
    }
}
