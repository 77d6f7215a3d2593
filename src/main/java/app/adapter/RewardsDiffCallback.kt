/*
 * Tells DiffUtil that two rewards are the same item when their ids match, and unchanged when they
 * are equal.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.Rewards

class RewardsDiffCallback : DiffUtil.ItemCallback<Rewards>() {
    override fun areItemsTheSame(oldItem: Rewards, newItem: Rewards): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Rewards, newItem: Rewards): Boolean {
        return oldItem == newItem
    }
}
