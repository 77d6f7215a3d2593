/*
 * Tells DiffUtil that two fonts are the same item when their ids match, and unchanged when they
 * are equal.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.AppFont

class AppFontDiffCallback : DiffUtil.ItemCallback<AppFont>() {
    override fun areItemsTheSame(oldItem: AppFont, newItem: AppFont): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: AppFont, newItem: AppFont): Boolean {
        return oldItem == newItem
    }
}
