/*
 * Checks the favourites tab, the search tab and the text highlighting extensions under
 * Robolectric. The tests seed contacts into the installed providers, open the main screen on one
 * tab, and then drive its RecyclerView. They check either the scroll position or the intent a
 * tapped row sends. The highlighting test needs no screen and reads the spans the extensions
 * return.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments

import android.graphics.Color
import android.provider.ContactsContract
import android.text.style.ForegroundColorSpan
import androidx.core.content.contentValuesOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialer.util.highlightAllMatches
import app.dialer.util.highlightFirstMatch
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import biz.ctunes.callingtunes.modules.dialer.fragments.SearchFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

/** The favourites tab, the search page and the search highlighting. */
@RunWith(RobolectricTestRunner::class)
class FavouritesAndSearchTest {
    // Runs before each test, so each one starts with reset view models, installed providers and
    // the phone permission before it adds any contact.
    @Before
    fun setUp() {
        freshViewModels()
        SystemProviders.install()
        grantPhone()
    }

    /** F04.70: after each load the favourites list goes back to its top. */
    @Test
    fun favouritesScrollToTop() {
        // Thirty contacts give more rows than a 300-pixel-high layout can show, so the list can be
        // scrolled away from its top.
        for (i in 1..30) addContact(i, "Name$i", "", "555$i")
        // A null selection updates every data row, so all 30 contacts become starred, which
        // matches the 30 the wait below expects.
        app.contentResolver.update(ContactsContract.Data.CONTENT_URI, contentValuesOf("starred" to 1), null, null)
        val da = mainScreen()
        val list = da.tab<FavouritesFragment>(R.id.nav_favourites).binding.list
        until { list.adapter!!.itemCount == 30 }
        // Measures and lays out the list on every call, so findFirstVisibleItemPosition reflects
        // the latest scroll.
        val top = { list.measure(0, 0); list.layout(0, 0, 500, 300); (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        list.scrollToPosition(29)
        // Confirms the scroll took effect, so the final 0 can only come from the reload.
        until { top() > 0 }
        da.navHistoryRepo.reloadContacts()
        until { pass(50); top() == 0 }
    }

    /** F04.71, F04.72: a number result opens the number's calls, a contact result the contact. */
    @Test
    fun searchTaps() {
        // With the query "555", the list should show two rows: the typed number first and Ann
        // second, as the two taps below rely on.
        addContact(7, "Ann", "", "5550100")
        val da = mainScreen()
        val search = da.tab<SearchFragment>(R.id.nav_search)
        da.navHistoryRepo.setSearchQuery("555", true)
        val list = search.requireView() as RecyclerView
        until { list.adapter?.itemCount == 2 }
        list.row(0).tap()
        val calls = nextIntent(da)!!
        assertEquals(listOf(CallHistory::class.java.name, "555"), listOf(calls.component!!.className, calls.getStringExtra("NUMBER")))
        list.row(1).tap()
        val contact = nextIntent(da)!!
        // The id 7 must reach CONTACT_ID; the default 0 would mean the extra is missing.
        assertEquals(listOf(ContactDetailActivity::class.java.name, 7), listOf(contact.component!!.className, contact.getIntExtra("CONTACT_ID", 0)))
    }

    /** F04.73 (no caller): matches ignore accents and case and do not overlap; keypad digits match letters. */
    @Test
    fun highlighting() {
        // Turns each ForegroundColorSpan into a (start, end) pair, so the asserts compare ranges
        // and ignore the colour.
        fun starts(s: android.text.Spannable) = s.getSpans(0, s.length, ForegroundColorSpan::class.java).map { s.getSpanStart(it) to s.getSpanEnd(it) }
        // "fe" matches at 2..4 in "Cafe" and at 7..9 in "CAFÉ", so case and the accent on É are
        // ignored.
        assertEquals(listOf(2 to 4, 7 to 9), starts("Cafe CAFÉ".highlightAllMatches("fe", Color.RED)))
        // The non-overlapping scan of "aaaaa" for "aa" gives 0..2 and 2..4 and leaves the last "a"
        // unmatched.
        assertEquals(listOf(0 to 2, 2 to 4), starts("aaaaa".highlightAllMatches("aa", Color.RED)))
        // On a phone keypad 2, 2 and 7 cover c, a and r, so "227" matches "car" at 1..4 of "Scar".
        assertEquals(listOf(1 to 4), starts("Scar".highlightFirstMatch(Color.RED, "227")))
        // None of the letters on the 9 key occur in "Scar", so no span is added.
        assertEquals(emptyList<Any>(), starts("Scar".highlightFirstMatch(Color.RED, "9")))
    }
}
