package app.ui.sheets

import android.os.Bundle
import android.provider.ContactsContract
import app.dialogs.DialogNavigationHandler
import app.models.ContactGroup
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

        /** The contact group the assignment is for; 0 for a number. */
        val groupId: Int get() = 0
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
        val groupId = listener?.groupId ?: 0
        // An assignment to a group shows the group's title (DialogNavigationHandler).
        if (groupId != 0) requireContext().contentResolver.query(ContactsContract.Groups.CONTENT_URI, arrayOf(ContactsContract.Groups.TITLE),
            ContactsContract.Groups._ID + " = ?", arrayOf(groupId.toString()), null)?.use {
            if (it.moveToFirst()) DialogNavigationHandler(this, 4)(ContactGroup(groupId, it.getString(0) ?: ""))
        }
        return view
    }
}
