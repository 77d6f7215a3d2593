/*
 * A bottom sheet that fills its message view from the fields set on it and wires its one button,
 * building a FragmentAction of kind 1 only when that button is tapped.
 */
package main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.dialogs.FragmentAction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R

/** A sheet with a message and a button that opens its link ([url]). */
class ActionSheetFragment : BottomSheetDialogFragment() {
    /**
     * Plain fields, not fragment arguments, so they must be set before the view is created, and
     * they start null again if the system recreates the sheet.
     */
    var message: CharSequence? = null
    var url: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.action_sheet, container, false)
        view.findViewById<TextView>(R.id.action_sheet_message).text = message
        // Because url is read inside the listener, it is the value at tap time, not at view
        // creation.
        view.findViewById<Button>(R.id.action_sheet_link).setOnClickListener { FragmentAction(this, url, 1).invoke() }
        return view
    }
}
