// Stand-ins for the country picker library's Epoxy list types that
// com.hbb20.countrypicker.recyclerview.CountryListController builds (rows, preferred-section
// header, empty state) and the data it builds them from. Views use framework layouts.
package countrymodels

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel

data class Country(val nameCode: String, val name: String)

/** How rows show a country; the stand-in shows the name and the code. */
data class RowConfig(val showCode: Boolean = true)

data class EmptyState(val text: String)

data class ListState(val emptyState: EmptyState)

class CountryListData(
    val preferredCountries: List<Country>,
    val countries: List<Country>,
    val rowConfig: RowConfig,
    val onCountryClick: (Country) -> Unit,
    val state: ListState
)

abstract class TextModel : EpoxyModel<TextView>() {
    override fun getDefaultLayout(): Int = android.R.layout.simple_list_item_1

    /** Gives the model an id from its type, for single models such as the header. */
    fun assignId() {
        id(javaClass.simpleName)
    }
}

class CountryRowModel : TextModel() {
    var country: Country? = null
    var onCountryClick: ((Country) -> Unit)? = null
    var rowConfig: RowConfig? = null

    fun country(value: Country) = apply { country = value }
    fun onCountryClick(value: (Country) -> Unit) = apply { onCountryClick = value }
    fun rowConfig(value: RowConfig) = apply { rowConfig = value }

    override fun bind(view: TextView) {
        val c = country ?: return
        view.text = if (rowConfig?.showCode == true) c.name + " (" + c.nameCode + ")" else c.name
        view.setOnClickListener { onCountryClick?.invoke(c) }
    }
}

class CountryHeaderModel : TextModel()

class EmptyStateModel : TextModel() {
    var message: String = ""

    fun message(value: String) = apply { message = value }

    override fun bind(view: TextView) {
        view.text = message
    }
}
