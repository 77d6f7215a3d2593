/*
 * Reports every pair of app items as different, so each submitted list is handled as all old rows
 * removed and all new ones inserted.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import app.model.AppItem

class NoOpDiffCallback : DiffUtil.ItemCallback<AppItem>() {
    override fun areItemsTheSame(oldItem: AppItem, newItem: AppItem): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: AppItem, newItem: AppItem): Boolean {
        return false
    }

}
