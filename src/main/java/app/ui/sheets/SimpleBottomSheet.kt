/*
 * Shows a title and a message in a bottom sheet. The caller sets the two plain fields before
 * showing it, onViewCreated copies them into the views, and the close button is handed to
 * BottomSheetClickListener.
 */
package app.ui.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.listeners.BottomSheetClickListener
import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.R

/** A sheet that only shows a title and a message, with a close button. */
class SimpleBottomSheet : BaseBottomSheetFragment() {
    /**
     * Read only once, in onViewCreated, so later changes do not reach the views; a null value
     * shows empty text.
     */
    var title: String? = null
    var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSheet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.simple_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.simpleTitle).text = title
        view.findViewById<TextView>(R.id.simpleMessage).text = message
        view.findViewById<View>(R.id.simpleClose).setOnClickListener(BottomSheetClickListener(this, 3))
    }
}
