/*
 * Shows a bottom sheet with three options. Each option view gets its own click listener built with
 * this sheet and kind 9. selectOption passes the chosen value to the caller's listener and closes
 * the sheet.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calllog.MenuClickListener
import app.calllog.OptionClickListener
import app.calllog.SwitchClickListener
import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.R

/** A sheet of options; the chosen one goes to the listener and the sheet closes. */
class OptionSheet : BaseBottomSheetFragment() {
    /**
     * This is a plain field, so it is empty again after the fragment is recreated. While it is
     * null, a choice only closes the sheet.
     */
    var listener: ((Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.option_sheet, container, false).apply {
            findViewById<View>(R.id.optionFirst).setOnClickListener(SwitchClickListener(this@OptionSheet, 9))
            findViewById<View>(R.id.optionSecond).setOnClickListener(MenuClickListener(this@OptionSheet, 9))
            findViewById<View>(R.id.optionNone).setOnClickListener(OptionClickListener(this@OptionSheet, 9))
        }

    /**
     * With no listener set, nothing gets the value, but the sheet still closes.
     */
    fun selectOption(option: Int) {
        listener?.invoke(option)
        // Allowing state loss means that closing after the host has saved its state does not
        // throw.
        dismissAllowingStateLoss()
    }
}
