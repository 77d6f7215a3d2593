/*
 * Lists search results for the query held in the activity-shared DialerViewModel, rebuilding the
 * RecyclerView's adapter on every change of searchQuery. The typed text comes first as its own row
 * when it looks dialable. After it come the phone numbers of contacts that match the query, read
 * on the IO dispatcher. A tap on a number opens CallHistory with the contact id looked up through
 * PhoneLookup. "OPEN_PROFILE" actions from the adapter go to openContact. Both contact queries are
 * skipped without READ_CONTACTS.
 */
package biz.ctunes.callingtunes.modules.dialer.fragments

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SearchResultAdapter
import app.dialer.util.hasPermission
import app.dialer.util.openContact
import app.dialer.util.queryCursor
import app.util.getIntValue
import app.util.getStringValue
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import telecom.TelecomHelper
import viewmodel.DialerViewModel

/** Search: the typed number, then the numbers of matching contacts. */
class SearchFragment : Fragment() {
    /**
     * Public lateinit fields assigned from outside; the search path here reads none of them.
     */
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    lateinit var settings: JoltPreference

    /**
     * Scoped to the host activity, so a query typed in another screen of that activity reaches
     * this observer.
     */
    private val dialerViewModel: DialerViewModel by activityViewModels()
    /**
     * Assigned in onCreateView and given a new adapter by each search.
     */
    private lateinit var list: RecyclerView

    /**
     * The whole view is a bare RecyclerView built in code, with no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }.also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null query becomes "", which yields no rows at all.
        dialerViewModel.searchQuery.observe(viewLifecycleOwner) { search(it ?: "") }
    }

    private fun search(query: String) {
        val context = requireContext()
        // Runs in the view's lifecycle scope, so a search still running when the view is destroyed
        // is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            // Whitespace is stripped only for the check: "555 1234" is tested as "5551234", but
            // the row shows "555 1234".
            val numberRows = if (query.isNotBlank() && PhoneNumberUtils.isGlobalPhoneNumber(query.filter { !it.isWhitespace() })) listOf(query) else emptyList()
            val profiles = withContext(Dispatchers.IO) {
                // A number shared by several matching contacts appears once, and cursor order is
                // kept.
                val found = LinkedHashSet<String>()
                if (query.isNotBlank() && context.hasPermission(Manifest.permission.READ_CONTACTS)) context.queryCursor(
                    Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(query)), arrayOf(Phone.NUMBER)
                ) { found.add(it.getStringValue(Phone.NUMBER)) }
                found.toList()
            }
            // The second argument tells the adapter how many leading rows are the typed number: 0
            // or 1.
            list.adapter = SearchResultAdapter(numberRows + profiles, numberRows.size, ::openNumber, { contactIdOf(it) }) { action, value ->
                if (action == "OPEN_PROFILE" && value is Int) openContact(value, context)
            }
        }
    }

    /** Opens the calls of [number]. */
    private fun openNumber(number: String) {
        // CONTACT_ID carries whatever contactIdOf returns, including its no-match value.
        startActivity(Intent(requireContext(), CallHistory::class.java).putExtra("NUMBER", number).putExtra("CONTACT_ID", contactIdOf(number)))
    }

    /** The id of the contact that has [number], or -404 when none has it. */
    private fun contactIdOf(number: String): Int {
        var id = -404
        val context = requireContext()
        // Without READ_CONTACTS the id stays -404. When several rows match, the guard in the row
        // callback keeps the first row's id.
        if (context.hasPermission(Manifest.permission.READ_CONTACTS)) context.queryCursor(
            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
            arrayOf(ContactsContract.PhoneLookup._ID)
        ) { if (id == -404) id = it.getIntValue(ContactsContract.PhoneLookup._ID) }
        return id
    }
}
