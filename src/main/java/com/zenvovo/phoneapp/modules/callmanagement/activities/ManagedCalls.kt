/*
 * Shows the calls that were logged in the managedCall table as a scrolling list, with a button
 * that asks before clearing them. CallsViewModel reads the rows on the IO dispatcher and posts
 * them to its LiveData, and the activity observes that LiveData through ManagedCallsObserver. The
 * Adapter draws its rows from the activity's own calls list, and updateList asks it to redraw.
 * Because the ViewModel outlives configuration changes, a rotation reuses the loaded LiveData and
 * does not need a new query.
 */
package com.zenvovo.phoneapp.modules.callmanagement.activities

import androidx.room.b_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ManagedCallsObserver
import app.util.formatTime
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import decoration.ManagedCallsDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.ManagedCallItem

/** The calls that call-management profiles rejected or rang differently. */
class ManagedCalls : AppCompatActivity() {
    /**
     * Looks each view up once. It must be built after setContentView, because a missing view fails
     * as soon as it is assigned to these non-null properties.
     */
    class Binding(a: AppCompatActivity) {
        val list: RecyclerView = a.findViewById(R.id.list)
        val noLogLayout: View = a.findViewById(R.id.no_log_layout)
        val clear: View = a.findViewById(R.id.clear)
    }

    class CallsViewModel(app: Application) : AndroidViewModel(app) {
        /**
         * Holds the latest list read from the database.
         */
        val calls = MutableLiveData<List<ManagedCallItem>?>()

        fun load() {
            // postValue is used instead of setValue because this runs off the main thread, and the
            // coroutine is cancelled when the ViewModel is cleared.
            viewModelScope.launch(Dispatchers.IO) { calls.postValue(CallManagementDb.getManagedCalls(getApplication())) }
        }

        fun clearAll() {
            // The delete and the re-read run in one coroutine, one after the other, so the posted
            // list always reflects the table after it was cleared.
            viewModelScope.launch(Dispatchers.IO) {
                CallManagementDb.clearManagedCalls(getApplication())
                calls.postValue(CallManagementDb.getManagedCalls(getApplication()))
            }
        }
    }

    lateinit var binding: Binding
    /**
     * Backing list for the adapter, which reads it on every count and bind.
     */
    val calls = ArrayList<ManagedCallItem>()
    var adapter: Adapter? = null
    val viewModel: CallsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_managed_calls)
        binding = Binding(this)
        adapter = Adapter()
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        binding.clear.setOnClickListener { MaterialAlertDialogBuilder(this).also { b_2(this, 1)(it) }.show() }
        // The observer is tied to this activity's lifecycle, so values posted while the screen is
        // stopped are delivered when it starts again.
        viewModel.calls.observe(this, ManagedCallsObserver(this))
        viewModel.load()
    }

    fun updateList(list: List<ManagedCallItem>) {
        // Rebinds every row from the calls field.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Also serves as the CallsSource for ManagedCallsDecoration, so the decoration sees the same
     * list as the rows.
     */
    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ManagedCallsDecoration.CallsSource {
        override fun calls(): List<ManagedCallItem> = calls
        override fun getItemCount() = calls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_managed_call, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val call = calls[position]
            // A null or empty name falls back to the number. For example, name "" with number
            // "5551234" shows "5551234".
            holder.itemView.findViewById<TextView>(R.id.call_name).text = call.name?.ifEmpty { null } ?: call.number
            // The detail line fills the string resource with the formatted call time and the
            // action, and a null action becomes an empty string.
            holder.itemView.findViewById<TextView>(R.id.call_detail).text =
                getString(R.string.managed_call_detail, formatTime(this@ManagedCalls, call.time), call.action.orEmpty())
        }
    }
}
