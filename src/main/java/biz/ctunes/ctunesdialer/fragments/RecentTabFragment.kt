/*
 * Shows the call log held by the fragment-scoped RecentsViewModel, along with an empty label,
 * delete buttons and an optional ad row. The calls and selectionMode LiveData drive the adapter's
 * content, its selection mode, and whether the empty label and delete-selected button are visible.
 * Each change of the activity-shared callLogsVersion makes the view model load again. A tap goes
 * through onCallClicked: with several call accounts and none stored for the number, a SIM picker
 * dialog opens; otherwise the call is placed at once. The helper objects built here each receive
 * the fragment and a number that selects their behaviour.
 */
package biz.ctunes.ctunesdialer.fragments

import jobs.ClickRunnable
import recents.RecentsState
import android.content.Intent
import android.os.Bundle
import android.telecom.PhoneAccountHandle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calllog.model.CallRecord
import app.dialer.util.getAccountRepository
import app.dialer.util.getPhoneAccounts
import app.dialer.util.hasMultipleCallAccounts
import app.dialer.util.placeCall
import app.dialogs.ActionLambda
import app.dialogs.AlertDialogAction
import androidx.lifecycle.lifecycleScope
import com.zenvovo.phoneapp.data.room.AppDatabase
import kotlinx.coroutines.launch
import app.dialogs.ApplyCallAction
import app.dialogs.DialogActionHandler
import app.dialogs.FragmentAction
import app.dialogs.ShowCallDialogAction
import app.dialogs.SimDialogBuilder
import app.dialogs.ViewClickListener
import app.ui.listeners.NavigationClickListener
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.google.android.gms.ads.AdRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import helpers.RecentsHelper
import kotlin.jvm.internal.Ref
import models.PhoneAccountItem
import recents.RecentCallsAdapter
import recents.RecentsViewModel
import telecom.TelecomHelper
import viewmodel.DialerViewModel

/** The recents tab of the main screen: the call log; tap calls back, long press offers actions or selection. */
class RecentTabFragment : Fragment() {
    /**
     * Public lateinit dependencies assigned from outside; reading one before that throws.
     */
    lateinit var commonHelper: CommonHelper
    lateinit var recentsHelper: RecentsHelper
    lateinit var settings: JoltPreference
    lateinit var telecomHelper: TelecomHelper
    lateinit var adRequest: AdRequest
    /**
     * Scoped to this fragment, so the loaded calls and selection mode survive a configuration
     * change.
     */
    val viewModel: RecentsViewModel by viewModels()
    private val dialerViewModel: DialerViewModel by activityViewModels()
    /**
     * Stays null until onViewCreated; the safe calls on it make early uses no-ops.
     */
    var adapter: RecentCallsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_recents, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adRequest = AdRequest.Builder().build()
        val recents = RecentCallsAdapter(this).also { adapter = it }
        val list = view.findViewById<RecyclerView>(R.id.recents_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = recents
        val empty = view.findViewById<TextView>(R.id.recents_empty)
        empty.setOnClickListener(NavigationClickListener(this, 1))
        val deleteSelected = view.findViewById<View>(R.id.recents_delete_selected)
        view.findViewById<View>(R.id.recents_delete_all).setOnClickListener(ViewClickListener(this, 0))
        // DialogActionHandler receives the builder and fills it before the dialog is created and
        // shown.
        deleteSelected.setOnClickListener { showDialog(DialogActionHandler(this, 0)) }
        // Each emitted list replaces the adapter's rows; the empty label shows only for an empty
        // list.
        viewModel.calls.observe(viewLifecycleOwner) {
            recents.submit(it)
            empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        // Leaving selection mode hides the delete-selected button again.
        viewModel.selectionMode.observe(viewLifecycleOwner) {
            recents.selectionMode = it
            deleteSelected.visibility = if (it) View.VISIBLE else View.GONE
        }
        // LiveData hands a new observer its current value, so if a version is already set, a load
        // also runs as the view is created.
        dialerViewModel.callLogsVersion.observe(viewLifecycleOwner) { viewModel.load() }
        val adRow = view.findViewById<TextView>(R.id.recents_ad)
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the first stored ad is shown. With none, the coroutine ends and the row is left
            // as the layout has it.
            val ad = AppDatabase.getInstance(requireContext()).adsDao().getAll().firstOrNull() ?: return@launch
            adRow.text = ad.title
            adRow.visibility = View.VISIBLE
            adRow.setOnClickListener { ActionLambda(this@RecentTabFragment, 0)(ad) }
        }
    }

    /**
     * Not cancelable, so a back press or an outside tap won't dismiss it; fill receives the
     * builder untyped and configures it before create().
     */
    private fun showDialog(fill: (Any?) -> Any?) {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.MyAlertDialogTheme).setCancelable(false)
        fill(builder)
        builder.create().show()
    }

    /** A tap on a call: with several SIMs and none chosen for the number, asks which one; else calls back. */
    fun onCallClicked(clicked: RecentCallsAdapter.ClickEvent.NumberAdapterData) {
        val context = requireContext()
        // Example: two SIMs and no account stored for the number opens the picker. One SIM, or a
        // stored account, calls back directly.
        if (context.hasMultipleCallAccounts() && context.getAccountRepository().getAccountHandle(clicked.data.number) == null) {
            val sims = context.getPhoneAccounts()
            // The holder lets SimDialogBuilder reach the dialog, which exists only after it has
            // filled the builder. The second holder starts empty for the chosen account.
            val dialog = Ref.ObjectRef<AlertDialog?>()
            val builder = MaterialAlertDialogBuilder(context, R.style.MyAlertDialogTheme)
            SimDialogBuilder(this, ArrayList(sims.map { it.label }), Ref.ObjectRef<PhoneAccountItem?>(), sims, dialog, clicked).invoke(builder)
            // The dialog is put into the holder only here, after the builder is filled, so
            // handlers see it through the holder once it is shown.
            dialog.element = builder.create().also { it.show() }
        } else {
            ApplyCallAction(this, clicked.data).invoke()
        }
    }

    /** Calls [number] back with the SIM chosen for it, if any. */
    fun applyCall(number: String) = placeCall(number, requireContext().getAccountRepository().getAccountHandle(number))

    /**
     * When the fragment is detached, activity is null and no call is placed.
     */
    fun placeCall(number: String, handle: PhoneAccountHandle?) {
        activity?.placeCall(number, handle)
    }

    /** Selects or unselects the row at [position]; the row is redrawn once the click is handled. */
    fun toggleSelection(position: Int) {
        // Posting defers the runnable until after the current click is handled. Without a view,
        // nothing is posted.
        adapter?.toggle(position)
        view?.post(ClickRunnable(1, this, RecentsState.Clicked.Item(position)))
    }

    /** Long press: in selection mode it selects; otherwise it offers select, delete, block/unblock and the number's call history and messaging. */
    fun onCallLongClicked(call: CallRecord, position: Int) {
        // While selecting, a long press only flips the row and shows no menu.
        if (viewModel.selectionMode.value == true) {
            toggleSelection(position)
            return
        }
        // The position of each item is the index that the handler below switches on: 0 select, 1
        // delete, 2 block or unblock, 3 call history, 4 message.
        val items = arrayOf(
            getString(R.string.recents_select), getString(R.string.recents_delete_call),
            getString(if (call.isBlocked) R.string.unblock else R.string.block), getString(R.string.recents_call_history), getString(R.string.recents_message),
        )
        MaterialAlertDialogBuilder(requireContext()).setItems(items) { _, which ->
            when (which) {
                0 -> {
                    // Turning on selection mode and then toggling means the pressed row becomes
                    // the first one selected.
                    viewModel.selectionMode.value = true
                    toggleSelection(position)
                }
                1 -> FragmentAction(this, call, 0).invoke()
                2 -> ShowCallDialogAction(this, call).invoke()
                // Index 3 has no branch of its own, so it falls to else and opens CallHistory with
                // the call's name and number.
                4 -> showDialog(AlertDialogAction(0, this, call.number))
                else -> startActivity(Intent(requireContext(), CallHistory::class.java).putExtra("NAME", call.name).putExtra("NUMBER", call.number))
            }
        }.show()
    }
}
