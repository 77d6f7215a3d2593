package app.ui.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R

/** Options for one assigned call-screen background: who it is assigned to, and unassigning it. */
class AssignedOptionDialog : BottomSheetDialogFragment() {
    fun interface Listener {
        fun onRemove()
    }

    class Ui(view: View) {
        val nameText: TextView = view.findViewById(R.id.assigned_option_name)
        val actionText: TextView = view.findViewById(R.id.assigned_option_action)
    }

    var listener: Listener? = null
    var groupName: String? = null
    lateinit var ui: Ui

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.assigned_option_dialog, container, false)
        ui = Ui(view)
        ui.nameText.text = groupName
        ui.actionText.setOnClickListener {
            dismiss()
            listener?.onRemove()
        }
        return view
    }
}
