/*
 * Lists rewards through a ListAdapter diffed by RewardsDiffCallback, filling each row with the
 * reward's title, description and required downloads. Only the row's button, not the whole row,
 * triggers onRewardClick. It receives the reward at the holder's position at tap time.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.data.model.Rewards
import app.databinding.RewardsItemBinding

class RewardsAdapter(
    private val onRewardClick: (Rewards) -> Unit
) : ListAdapter<Rewards, RecyclerView.ViewHolder>(RewardsDiffCallback()) {
    class RewardsViewHolder(val binding: RewardsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RewardsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = RewardsViewHolder(binding)
        holder.binding.button.setOnClickListener { onRewardClick(getItem(holder.bindingAdapterPosition)) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RewardsViewHolder) {
            val item = getItem(position)
            with(holder.binding) {
                title.text = item.title
                description.text = item.description
                // The value is converted to text first, because a plain Int passed to setText
                // would be looked up as a string resource id.
                downloads.text = item.downloadsRequired.toString()
            }
        }
    }
}
