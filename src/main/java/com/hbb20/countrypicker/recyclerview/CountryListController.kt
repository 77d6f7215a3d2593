/*
 * Builds the picker list from a CountryListData snapshot. Preferred country rows come first, then
 * a header only when preferred ones exist, then every country row, and an empty-state item only
 * when both lists are empty. All rows share the click callback and row config taken from the data.
 */
package com.hbb20.countrypicker.recyclerview

import com.airbnb.epoxy.TypedEpoxyController
import countrymodels.CountryHeaderModel
import countrymodels.CountryListData
import countrymodels.CountryRowModel
import countrymodels.EmptyStateModel

/**
 * A custom Epoxy EpoxyController to manage the heterogeneous list of items (Countries and Headers).
 */
class CountryListController : TypedEpoxyController<CountryListData>() {

    override fun buildModels(data: CountryListData) {
        val rowConfig = data.rowConfig
        val onCountryClick = data.onCountryClick

        data.preferredCountries.forEach { country ->
            val row = CountryRowModel()
            // The "preferredCountry" prefix keeps this id apart from the same country's id in the
            // main list below, so a country shown in both lists gets two distinct Epoxy ids.
            row.id("preferredCountry" + country.nameCode)
            row.country(country)
            row.onCountryClick(onCountryClick)
            row.rowConfig(rowConfig)
            add(row)
        }

        if (data.preferredCountries.isNotEmpty()) {
            val header = CountryHeaderModel()
            header.assignId()
            add(header)
        }

        data.countries.forEach { country ->
            val row = CountryRowModel()
            row.id("country" + country.nameCode)
            row.country(country)
            row.onCountryClick(onCountryClick)
            row.rowConfig(rowConfig)
            add(row)
        }

        // The message comes from the state carried in the data, so callers control the empty text.
        if (data.preferredCountries.isEmpty() && data.countries.isEmpty()) {
            val emptyState = EmptyStateModel()
            emptyState.assignId()
            emptyState.message(data.state.emptyState.text)
            add(emptyState)
        }
    }
}
