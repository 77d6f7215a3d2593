/*
 * Shows the in-call bottom sheet. Its views are wired in onViewCreated, each to a listener built
 * with this sheet and kind 0, and its bottom navigation-bar inset goes to a handler. The listener
 * and isConfirmed are plain fields the host sets. updateState reflects a choice on the confirm
 * button.
 */
package app.ui.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.R

/** The in-call action sheet: remind me later, confirm, a neutral action, and a note on the call. */
class ActionSheetFragment : BaseBottomSheetFragment() {
    /**
     * The host implements these; remindMe receives the view that was tapped.
     */
    interface Listener {
        fun remindMe(view: View)
        fun onConfirmed()
        fun onNeutralAction()
        fun onSheetDismissed()
    }

    /**
     * Looks up each child once. If an id is missing from the layout, creating the binding fails at
     * once instead of at first use.
     */
    class Binding(root: View) {
        val fullLayout: View = root
        val remindMe: View = root.findViewById(R.id.remindMe)
        val confirm: View = root.findViewById(R.id.sheetConfirm)
        val neutral: View = root.findViewById(R.id.sheetNeutral)
        val addNote: View = root.findViewById(R.id.addNote)
        val dismiss: View = root.findViewById(R.id.sheetDismiss)
    }

    /**
     * This is a plain field, so it is null again after the fragment is recreated until the host
     * sets it.
     */
    var listener: Listener? = null
    /** Whether the sheet's action was confirmed; [updateState] shows it. */
    var isConfirmed = false
    /**
     * Set in onViewCreated. Calling updateState before that throws.
     */
    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initSheet runs here, before any view exists.
        initSheet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.incall_action_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        // The remindMe, confirm, neutral and dismiss views each get a different listener class,
        // all with kind 0.
        binding.remindMe.setOnClickListener(DialogClickListener(this, 0))
        binding.confirm.setOnClickListener(ActionClickListener(this, 0))
        binding.neutral.setOnClickListener(NavigationClickListener(this, 0))
        binding.dismiss.setOnClickListener(BottomSheetClickListener(this, 0))
        // This ActionClickListener comes from app.ui.click, not from this package like the confirm
        // button's listener.
        binding.addNote.setOnClickListener(app.ui.click.ActionClickListener(this, 0))
        val insets = DispatchingFunction(this, 0)
        // Each insets pass sends the bottom navigation-bar inset to the same handler.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, i ->
            insets(i.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            // Returned unconsumed, so the children still receive the insets.
            i
        }
    }

    /** Marks the confirm button as chosen or not. */
    fun updateState(confirmed: Boolean) {
        // The selected state only changes the button's drawable state; it does not touch
        // isConfirmed.
        binding.confirm.isSelected = confirmed
    }
}
