package app.answer

import androidx.fragment.app.Fragment

/** The answer screen with answer / reject buttons and an expandable extra action. */
class ButtonAnswerFragment : Fragment() {
    interface Listener {
        fun onAnswer()
        fun onReject()
        fun onExtraAction()
    }

    var listener: Listener? = null
    var expanded = false

    /** Shows or hides the extra actions. */
    fun updateExpanded(expanded: Boolean) {
        view?.isActivated = expanded
    }
}
