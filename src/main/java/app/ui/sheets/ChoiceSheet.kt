/*
 * Shows a bottom sheet of three options, tells a listener which one was tapped, then dismisses
 * itself. The binding is built in onCreateView, and the clicks are attached in onViewCreated,
 * which the framework calls afterwards. Every option calls the listener before dismiss, so the
 * listener sees the choice while the sheet is still attached.
 */
package app.ui.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.R
import base.BaseBottomSheetFragment
import databinding.ChoiceSheetBinding
import utils.StringPair
import app.util.logEvent
import app.util.screenName

// Finds a child view the layout must contain, failing the way generated view bindings do.
private fun <T : View> View.findRequiredView(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class ChoiceSheet : BaseBottomSheetFragment() {

    // Choices are named by position, not by button: files maps to FirstChoice, selectAll to
    // SecondChoice and contacts to ThirdChoice.
    sealed class Choice {

        object FirstChoice : Choice()
        object SecondChoice : Choice()
        object ThirdChoice : Choice()
    }

    interface ChoiceListener {

        fun onChosen(choice: Choice)
    }

    lateinit var binding: ChoiceSheetBinding
    // Must be non-null before any option is tapped; the handlers use !! and throw
    // NullPointerException otherwise.
    var listener: ChoiceListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(
            R.layout.choice_sheet,
            null, false
        ) as LinearLayout
        // findRequiredView throws with the resource name if any of the three IDs is missing from
        // the inflated layout.
        binding = ChoiceSheetBinding(
            view,
            view.findRequiredView(R.id.contacts),
            view.findRequiredView(R.id.files),
            view.findRequiredView(R.id.selectAll)
        )
        return view
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.files.setOnClickListener {
            listener!!.onChosen(Choice.FirstChoice)
            dismiss()
        }
        binding.selectAll.setOnClickListener {
            listener!!.onChosen(Choice.SecondChoice)
            dismiss()
        }
        binding.contacts.setOnClickListener {
            listener!!.onChosen(Choice.ThirdChoice)
            dismiss()
        }
        logEvent(StringPair(screenName(), screenName()))
    }

    companion object {

        const val DEFAULT_CODE = 0
    }

}
