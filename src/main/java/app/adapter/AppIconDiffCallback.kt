/*
 * Row identity for lists of icons: the same id is the same row, and any field change redraws it.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.AppIcon

class AppIconDiffCallback : DiffUtil.ItemCallback<AppIcon>() {
    override fun areItemsTheSame(oldItem: AppIcon, newItem: AppIcon): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AppIcon, newItem: AppIcon): Boolean = oldItem == newItem
}
