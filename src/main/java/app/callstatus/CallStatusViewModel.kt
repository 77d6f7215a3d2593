package app.callstatus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callstatus.CallStatusServer
import com.zenvovo.phoneapp.data.model.CallStatus

/** The call-status screen's state: the service it talks to and the user's current status. */
class CallStatusViewModel(@JvmField val api: CallStatusServer) : ViewModel() {
    val currentStatus = MutableLiveData<CallStatus?>()

    fun setCurrentStatus(status: CallStatus?) {
        currentStatus.value = status
    }
}
