/*
 * Row identity for lists of quiz games: the same id is the same row, and any field change redraws
 * it.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.QuizGame

class QuizGameDiffCallback : DiffUtil.ItemCallback<QuizGame>() {
    override fun areItemsTheSame(oldItem: QuizGame, newItem: QuizGame): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: QuizGame, newItem: QuizGame): Boolean = oldItem == newItem
}
