package biz.ctunes.ctunesdialer.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calllog.StickyHeaderObserver
import app.calllog.adapter.ContactHistoryAdapter
import app.calllog.decoration.StickyHeaderDecoration
import app.calllog.model.CallRecord
import app.calls.repository.ContactCallRepository
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import helpers.RecentsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import telecom.TelecomHelper
import viewmodel.DialerViewModel

/** The recents tab: the call log, grouped as set in the settings; a tap opens the number's calls. */
class RecentTabFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var recentsHelper: RecentsHelper
    lateinit var settings: JoltPreference
    lateinit var telecomHelper: TelecomHelper

    private val dialerViewModel: DialerViewModel by activityViewModels()
    val repository by lazy { ContactCallRepository(requireContext()) }
    lateinit var recentsAdapter: ContactHistoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recentsAdapter = ContactHistoryAdapter(inflater.context, true, { _, _ -> }, ::openCall)
        val decoration = StickyHeaderDecoration(recentsAdapter)
        recentsAdapter.registerAdapterDataObserver(StickyHeaderObserver(decoration))
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = recentsAdapter
            addItemDecoration(decoration)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialerViewModel.callLogsVersion.observe(viewLifecycleOwner) { loadCalls() }
    }

    fun loadCalls() {
        viewLifecycleOwner.lifecycleScope.launch {
            recentsAdapter.submitList(withContext(Dispatchers.IO) { repository.getAllCalls().toList() })
        }
    }

    private fun openCall(call: CallRecord) {
        startActivity(Intent(requireContext(), CallHistory::class.java).putExtra("NAME", call.name).putExtra("NUMBER", call.number))
    }
}
