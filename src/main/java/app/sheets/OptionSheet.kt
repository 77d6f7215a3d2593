package app.sheets

import base.BaseBottomSheetFragment

/** A sheet of options; the chosen one goes to the listener and the sheet closes. */
class OptionSheet : BaseBottomSheetFragment() {
    var listener: ((Int) -> Unit)? = null

    fun selectOption(option: Int) {
        listener?.invoke(option)
        dismissAllowingStateLoss()
    }
}
