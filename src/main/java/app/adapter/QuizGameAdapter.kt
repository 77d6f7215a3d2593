/*
 * Lists quiz games through a ListAdapter diffed by QuizGameDiffCallback, loading only each game's
 * image into its row with Glide. A row tap passes the game at the holder's current position to
 * onItemClick. The listener is set once in onCreateViewHolder and looks the position up at tap
 * time, so it stays correct after recycling.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.data.model.QuizGame
import app.databinding.QuizGameItemBinding

class QuizGameAdapter(
    private val context: Context,
    private val onItemClick: (QuizGame) -> Unit
) : ListAdapter<QuizGame, RecyclerView.ViewHolder>(QuizGameDiffCallback()) {

    class QuizViewHolder(val binding: QuizGameItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = QuizGameItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = QuizViewHolder(binding)
        holder.itemView.setOnClickListener { onItemClick(getItem(holder.bindingAdapterPosition)) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is QuizViewHolder) {
            val item = getItem(position)
            Glide.with(context).load(item.image).into(holder.binding.image)
        }
    }
}
