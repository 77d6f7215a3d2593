package biz.ctunes.callingtunes.modules.dialer.activities

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.calllog.ContactListSetupLambda
import app.calllog.adapter.ContactHistoryAdapter
import app.calllog.model.CallRecord
import app.calls.repository.ContactCallRepository
import base.ContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The calls of all of a contact's numbers (extras NAME, NUMBERS); a long press asks to delete one. */
class ContactCallHistory : ContextHolder() {
    val binding by lazy { CallHistoryBinding.inflate(layoutInflater) }
    lateinit var adapter: ContactHistoryAdapter
    val repository = lazy { ContactCallRepository(this) }
    val calls = MutableLiveData<ArrayList<CallRecord?>?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val numbers = intent.getStringArrayListExtra("NUMBERS") ?: arrayListOf()
        binding.headerName.text = intent.getStringExtra("NAME") ?: numbers.firstOrNull() ?: ""
        binding.headerNumber.text = numbers.joinToString(", ")
        binding.headerActions.visibility = View.GONE
        val update = ContactListSetupLambda(this, 0)
        calls.observe(this) { update(it) }
        if (numbers.isNotEmpty()) lifecycleScope.launch {
            calls.value = ArrayList(withContext(Dispatchers.IO) { repository.value.getCallsForNumbers(numbers) })
        }
    }

    companion object {
        const val REQUEST_ID = 0
    }
}
