package app.ui.sheets

import base.BaseBottomSheetFragment

/** A sheet that tells its listener what happened to it. */
class CallbackFragment : BaseBottomSheetFragment() {
    sealed class Event {
        class Dismissed : Event()
    }

    fun interface Listener {
        fun onResult(event: Event)
    }

    var listener: Listener? = null

    /** Closes the sheet so the screen under it shows its current state. */
    fun refresh() = dismissAllowingStateLoss()
}
