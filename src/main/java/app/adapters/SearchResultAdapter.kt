package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.ItemClickListener
import app.callbacks3.PhoneAccountClickListener
import com.zenvovo.phoneapp.R

/**
 * Search results: the typed number itself (first row, when it is one) and the numbers of the
 * contacts that match. A number row opens that number's calls, a profile row opens the contact.
 */
class SearchResultAdapter(
    @JvmField val notesQuery: List<Any?>,
    private val numberRows: Int,
    @JvmField val openContactProfile: (String) -> Unit,
    @JvmField val profileResolver: ProfileResolver,
    @JvmField val onItemAction: (String, Any?) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Finds the contact a number belongs to. */
    fun interface ProfileResolver {
        fun resolve(number: String): Any?
    }

    class NumberViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    class ProfileViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = notesQuery.size

    override fun getItemViewType(position: Int) = if (position < numberRows) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_blocked_number, parent, false) as TextView
        return if (viewType == 0) NumberViewHolder(view).also { view.setOnClickListener(ItemClickListener(2, this, it)) }
        else ProfileViewHolder(view).also { view.setOnClickListener(PhoneAccountClickListener(2, this, it)) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = notesQuery[position] as String
    }
}
