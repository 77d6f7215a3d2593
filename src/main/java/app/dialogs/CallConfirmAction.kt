package app.dialogs

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.calllog.model.CallRecord
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Confirmed: deletes the call (with the calls grouped into it) from the call log, on IO. */
class CallConfirmAction(private val fragment: RecentTabFragment, private val call: CallRecord, private val kind: Int) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.deleteSelected(listOf(call)) }
    }
}
