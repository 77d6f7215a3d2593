/*
 * Lists Pro packs with their price, or a check mark when the pack is owned. setPackages loads
 * packs and prices together, submitItems recomputes ownership from Play purchases, and select
 * records the highlighted product. Each change redraws every row. Prices, ownership and selection
 * are all matched to rows by productId.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.PackageItem
import com.android.billingclient.api.Purchase
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

/** The Pro packs on sale; a tap hands the pack to [onClick]. Owned packs are marked. */
class PackagesAdapter(private val activity: JoltProPackages, private val onClick: (Any?) -> Any?) :
    RecyclerView.Adapter<PackagesAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.pack_title)
        val price: TextView = view.findViewById(R.id.pack_price)
    }

    val items = ArrayList<PackageItem>()
    /**
     * Prices keyed by productId; only setPackages fills this.
     */
    private val prices = HashMap<String, String>()
    /**
     * Product ids from the last submitItems call; one purchase can add several ids.
     */
    private val owned = HashSet<String>()
    /**
     * Only select changes this, and setPackages keeps it even when that pack is no longer listed.
     */
    var selectedId: String? = null
        private set

    /** Shows [packs], each with its price. */
    fun setPackages(packs: List<Pair<PackageItem, String>>) {
        items.clear()
        // Packs and prices are cleared together, so no pack shows an earlier price.
        prices.clear()
        packs.forEach { (item, price) ->
            items.add(item)
            prices[item.productId] = price
        }
        notifyDataSetChanged()
    }

    /** Marks the packs that [purchases] hold as owned. */
    fun submitItems(purchases: List<Purchase>) {
        owned.clear()
        purchases.forEach { owned.addAll(it.products) }
        notifyDataSetChanged()
    }

    fun select(item: PackageItem) {
        selectedId = item.productId
        notifyDataSetChanged()
    }

    fun isOwned(productId: String) = productId in owned

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_pack, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.packageName
        // An owned pack shows ✓ instead of a price; a pack with no stored price shows empty text.
        holder.price.text = if (isOwned(item.productId)) "✓" else prices[item.productId]
        // The selected pack is marked through the row's activated state.
        holder.itemView.isActivated = item.productId == selectedId
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
