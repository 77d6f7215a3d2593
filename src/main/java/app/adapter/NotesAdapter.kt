/*
 * Shows notes and keeps the selection as note ids outside the list items, so it is not lost when a
 * new list is submitted. A long press adds the pressed note and calls onSelectionStart, but
 * selectionMode is never set here; checkboxes appear only after the caller sets it and calls
 * refresh. In selection mode a tap toggles the note's id and redraws just that row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NoteItemBinding
import notes.NoteItem

/**
 * The notes list. A long press starts selection mode through [onSelectionStart]; in selection mode
 * a tap selects or unselects a note, otherwise it opens the note through [onNoteClick].
 */
class NotesAdapter(
    private val onNoteClick: (NoteItem) -> Unit,
    private val onSelectionStart: () -> Unit
) : ListAdapter<NoteItem, NotesAdapter.NoteViewHolder>(Diff()) {
    /**
     * Note ids in the order they were selected; a set, so selecting the same note twice keeps one
     * entry.
     */
    val selectedItems = LinkedHashSet<Long>()
    var selectionMode = false

    class NoteViewHolder(val binding: NoteItemBinding) : RecyclerView.ViewHolder(binding.root)

    private class Diff : DiffUtil.ItemCallback<NoteItem>() {
        override fun areItemsTheSame(oldItem: NoteItem, newItem: NoteItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: NoteItem, newItem: NoteItem) = oldItem == newItem
    }

    /** Redraws every row, for a change of selection mode or selection. */
    fun refresh() {
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val holder = NoteViewHolder(NoteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at tap time because the holder is rebound to other rows after
            // this listener is set.
            val note = getItem(holder.bindingAdapterPosition)
            if (selectionMode) {
                // remove returns false when the id was absent, so one call both unselects a
                // selected note and decides whether to add it instead.
                if (!selectedItems.remove(note.id)) selectedItems.add(note.id)
                notifyItemChanged(holder.bindingAdapterPosition)
            } else onNoteClick(note)
        }
        holder.itemView.setOnLongClickListener {
            selectedItems.add(getItem(holder.bindingAdapterPosition).id)
            onSelectionStart()
            // Returning true consumes the long press, so no click follows it.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val note = getItem(position)
        holder.binding.title.text = note.title
        holder.binding.note.text = note.note
        holder.binding.selected.visibility = if (selectionMode) android.view.View.VISIBLE else android.view.View.GONE
        holder.binding.selected.isChecked = note.id in selectedItems
    }
}
