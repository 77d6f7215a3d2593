package app.ui.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.handlers.ProfileClickListener
import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.R

/** A sheet that tells its listener what happened to it; its close button dismisses it (ProfileClickListener). */
class CallbackFragment : BaseBottomSheetFragment() {
    sealed class Event {
        class Dismissed : Event()
    }

    fun interface Listener {
        fun onResult(event: Event)
    }

    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.simple_sheet, container, false).apply {
            findViewById<View>(R.id.simpleClose).setOnClickListener(ProfileClickListener(this@CallbackFragment, 3))
        }

    /** Closes the sheet so the screen under it shows its current state. */
    fun refresh() = dismissAllowingStateLoss()
}
