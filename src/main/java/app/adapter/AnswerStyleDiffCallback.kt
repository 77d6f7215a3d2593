/*
 * Lets DiffUtil compare the adapter's current styles (old list) with a new list, treating rows
 * with equal titles as the same item and checking their contents with equals. The old side is read
 * live from adapter.styles, so the diff has to be calculated before that field is replaced.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle

class AnswerStyleDiffCallback(
    private val adapter: AnswerStyleAdapter,
    private val styles: List<AnsweringStyle.Style>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return adapter.styles.size
    }

    override fun getNewListSize(): Int {
        return styles.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.styles[oldItemPosition].title == styles[newItemPosition].title
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.styles[oldItemPosition] == styles[newItemPosition]
    }

}
