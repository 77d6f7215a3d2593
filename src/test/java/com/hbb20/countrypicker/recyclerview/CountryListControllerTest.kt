/*
 * Feeds CountryListController preferred and full country lists and checks the Epoxy models it
 * builds. The checks cover row order, the single header, distinct ids and the empty-state model
 * when both lists are empty.
 */
package com.hbb20.countrypicker.recyclerview

import android.os.Looper
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.IdUtils
import countrymodels.Country
import countrymodels.CountryHeaderModel
import countrymodels.CountryListData
import countrymodels.EmptyState
import countrymodels.EmptyStateModel
import countrymodels.ListState
import countrymodels.RowConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountryListControllerTest {
    /**
     * setData asks Epoxy for a model build. Idling the main looper lets that build finish before
     * copyOfModels is read.
     */
    private fun build(preferred: List<Country>, all: List<Country>): List<EpoxyModel<*>> {
        val controller = CountryListController()
        controller.setData(CountryListData(preferred, all, RowConfig(), {}, ListState(EmptyState("No country"))))
        shadowOf(Looper.getMainLooper()).idle()
        return controller.adapter.copyOfModels
    }

    /** F11.4: preferred rows, one header, then every row; the empty state only with no rows. */
    @Test
    fun buildModels() {
        val us = Country("US", "United States")
        // Preferred [US] and all [IN, US] give US, header, IN, US: four models.
        val models = build(listOf(us), listOf(Country("IN", "India"), us))
        val header = models.single { it is CountryHeaderModel }
        val ids = models.filter { it !== header }.map { it.id() }
        assertEquals(1, models.indexOf(header))
        assertEquals(4, models.size)
        // US appears twice, but its ids are hashed from "preferredCountryUS" and "countryUS", so
        // the three non-header ids are distinct.
        assertEquals(3, ids.toSet().size)
        assertEquals(IdUtils.hashString64Bit("preferredCountryUS"), models[0].id())
        assertEquals(IdUtils.hashString64Bit("countryIN"), models[2].id())

        val empty = build(emptyList(), emptyList())
        assertEquals("No country", (empty.single() as EmptyStateModel).message)
    }
}
