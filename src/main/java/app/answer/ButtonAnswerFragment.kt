/*
 * Inflates the answer buttons and hands each tap to a listener object built with this fragment.
 * The hosting activity becomes the Listener when it implements the interface, otherwise listener
 * stays null. updateExpanded only sets the root view's activated state; it does not change the
 * expanded field.
 */
package app.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.calllog.MenuClickListener
import app.calllog.OptionClickListener
import app.calllog.SwitchClickListener
import com.zenvovo.phoneapp.R

/** The answer screen with answer / reject buttons and an expandable extra action. */
class ButtonAnswerFragment : Fragment() {
    interface Listener {
        fun onAnswer()
        fun onReject()
        fun onExtraAction()
    }

    var listener: Listener? = null
    var expanded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.answer_buttons, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read on each view creation, so a recreated view picks up the current activity.
        listener = activity as? Listener
        view.findViewById<View>(R.id.answerButton).setOnClickListener(MenuClickListener(this, 1))
        view.findViewById<View>(R.id.rejectButton).setOnClickListener(OptionClickListener(this, 1))
        view.findViewById<View>(R.id.extraButton).setOnClickListener(SwitchClickListener(this, 1))
    }

    /** Shows or hides the extra actions. */
    fun updateExpanded(expanded: Boolean) {
        // view is null when no view exists, and then nothing changes.
        view?.isActivated = expanded
    }
}
