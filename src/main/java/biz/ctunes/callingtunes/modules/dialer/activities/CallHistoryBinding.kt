package biz.ctunes.callingtunes.modules.dialer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binding of layout activity_call_history: a header (name, number, actions) over the call list. */
class CallHistoryBinding(private val rootView: View) : ViewBinding {
    @JvmField val headerName: TextView = rootView.findViewById(R.id.headerName)
    @JvmField val headerNumber: TextView = rootView.findViewById(R.id.headerNumber)
    @JvmField val headerActions: View = rootView.findViewById(R.id.headerActions)
    @JvmField val callButton: Button = rootView.findViewById(R.id.callButton)
    @JvmField val messageButton: Button = rootView.findViewById(R.id.messageButton)
    @JvmField val contactButton: Button = rootView.findViewById(R.id.contactButton)
    @JvmField val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView).apply {
        layoutManager = LinearLayoutManager(rootView.context)
    }

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = CallHistoryBinding(inflater.inflate(R.layout.activity_call_history, null, false))
    }
}
