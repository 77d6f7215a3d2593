package biz.ctunes.callingtunes.modules.dialer.activities

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import ads.AdScreens
import app.calllog.CallHistoryAdListener
import com.zenvovo.phoneapp.R
import app.calllog.CallDeleteDialogBuilder
import app.calllog.CallLogActionLambda
import app.calllog.MenuClickListener
import app.calllog.OptionClickListener
import app.calllog.SwitchClickListener
import app.calllog.adapter.CallLogAdapter
import app.calllog.model.CallRecord
import app.calls.repository.ContactCallRepository
import base.ContextHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The calls of one number (extras NAME, NUMBER, CONTACT_ID; -1 or -404 when the number has no saved
 * contact). A long press on a call asks to delete it.
 */
class CallHistory : ContextHolder(), CallLogAdapter.Listener {
    class Entry(val name: String, val number: String, val contactId: Int)

    val binding by lazy { CallHistoryBinding.inflate(layoutInflater) }
    var adapter: CallLogAdapter? = null
    var entry: Entry? = null
    val record: Entry? get() = entry
    val repository = lazy { ContactCallRepository(this) }
    val calls = MutableLiveData<ArrayList<CallRecord?>?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val number = intent.getStringExtra("NUMBER") ?: ""
        entry = Entry(intent.getStringExtra("NAME") ?: number, number, intent.getIntExtra("CONTACT_ID", -1))
        binding.headerName.text = entry!!.name
        binding.headerNumber.text = number
        binding.callButton.setOnClickListener(OptionClickListener(this, 0))
        binding.messageButton.setOnClickListener(MenuClickListener(this, 0))
        binding.contactButton.setOnClickListener(SwitchClickListener(this, 0))
        val update = CallLogActionLambda(this, 0)
        calls.observe(this) { update(it) }
        loadCalls()
        AdScreens.loadBanner(this, findViewById(R.id.adContainer), "banner_for_some_places", CallHistoryAdListener())
    }

    fun loadCalls() {
        val number = entry?.number?.takeIf { it.isNotEmpty() } ?: return
        lifecycleScope.launch {
            calls.value = ArrayList(withContext(Dispatchers.IO) { repository.value.getCallsForNumbers(listOf(number)) })
        }
    }

    override fun onDeleteCall(call: CallRecord, position: Int) {
        val builder = MaterialAlertDialogBuilder(this)
        CallDeleteDialogBuilder(this, call, position).invoke(builder)
        builder.show()
    }

    companion object {
        const val REQUEST_ID = 0
    }
}
