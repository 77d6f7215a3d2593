package biz.ctunes.callingtunes.modules.dialer.activities

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.blocked.BlockedNumbersAdapter
import app.calllog.ActionDialogLambda
import app.calllog.BlockedListObserver
import app.dialer.util.getBlockedNumbers
import base.ContextHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The numbers the system blocks for this dialer; tapping one offers to unblock it. */
class BlockedActivity : ContextHolder(), BlockedNumbersAdapter.Listener {
    class BlockedViewModel(app: Application) : AndroidViewModel(app) {
        val blocked = MutableLiveData<List<Any>?>()

        fun loadBlockedNumbers() = blocked.postValue(ArrayList<Any>(getApplication<Application>().getBlockedNumbers()))
    }

    val binding by lazy { CallHistoryBinding.inflate(layoutInflater) }
    val viewModel: BlockedViewModel by viewModels()
    var blockedAdapter: BlockedNumbersAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.headerName.setText(com.zenvovo.phoneapp.R.string.blocked_numbers)
        binding.headerNumber.visibility = View.GONE
        binding.headerActions.visibility = View.GONE
        viewModel.blocked.observe(this, BlockedListObserver(this))
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadBlockedNumbers() }
    }

    override fun onClicked(clicked: BlockedNumbersAdapter.Clicked) {
        val builder = MaterialAlertDialogBuilder(this)
        ActionDialogLambda(0, this, clicked).invoke(builder)
        builder.show()
    }
}
