/*
 * Lists app icons through a ListAdapter, loading each icon with Glide and checking its radio
 * button from the item's selected flag. A row tap and a user-made radio change both pass the
 * current item to onIconSelected. The radio change goes through AppIconCheckListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.data.model.AppIcon
import app.databinding.AppIconItemBinding

class AppIconAdapter(
    private val context: Context,
    val onIconSelected: (AppIcon) -> Unit
) : ListAdapter<AppIcon, RecyclerView.ViewHolder>(AppIconDiffCallback()) {

    class AppIconViewHolder(val binding: AppIconItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AppIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = AppIconViewHolder(binding)
        holder.itemView.setOnClickListener { onIconSelected(getItem(holder.bindingAdapterPosition)) }
        holder.binding.radioButton.setOnCheckedChangeListener(AppIconCheckListener(this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is AppIconViewHolder) {
            val item = getItem(position)
            Glide.with(context).load(item.icon).centerCrop().into(holder.binding.icon)
            // The checked state comes only from item.selected, so the shown choice changes only
            // when a list with updated flags is submitted. The check listener ignores this
            // assignment because the button is not pressed.
            holder.binding.radioButton.isChecked = item.selected
        }
    }
}
