/*
 * Lists fonts, each name drawn in its own family, and checks the row whose id matches the stored
 * selection. setSelectedFont stores the id and redraws every row, so the previously checked row
 * and the new one both update.
 */
package app.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FontItemBinding
import app.dialer.listeners.ContactClickListener
import com.zenvovo.phoneapp.data.model.AppFont

/** Grid of fonts; the row of the selected font is checked, a tap reports the font to [onFontClick]. */
class FontListAdapter(val onFontClick: (AppFont) -> Any) : ListAdapter<AppFont, FontListAdapter.FontViewHolder>(AppFontDiffCallback()) {
    /**
     * The id of the checked font; changed only through setSelectedFont.
     */
    private var selectedId: String? = null

    class FontViewHolder(val binding: FontItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns null for a position outside the current list instead of throwing, unlike getItem.
     */
    fun getFont(position: Int): AppFont? = currentList.getOrNull(position)

    fun setSelectedFont(id: String?) {
        selectedId = id
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val holder = FontViewHolder(FontItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // Attached once per holder, not on each bind.
        holder.binding.name.setOnClickListener(ContactClickListener(2, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        val font = getItem(position)
        holder.binding.name.text = font.name
        holder.binding.name.typeface = Typeface.create(font.family, Typeface.NORMAL)
        holder.binding.name.isChecked = font.id == selectedId
    }
}
