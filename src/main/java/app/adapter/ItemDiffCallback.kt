/*
 * Tells DiffUtil that two package items are the same entry when their package names match, and
 * unchanged only when they are equal.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import billing.PackageItem

class ItemDiffCallback : DiffUtil.ItemCallback<PackageItem>() {
    override fun areItemsTheSame(oldItem: PackageItem, newItem: PackageItem): Boolean {
        return oldItem.packageName == newItem.packageName
    }

    override fun areContentsTheSame(oldItem: PackageItem, newItem: PackageItem): Boolean {
        return oldItem == newItem
    }
}
