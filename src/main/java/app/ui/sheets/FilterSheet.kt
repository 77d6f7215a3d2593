/*
 * Shows a bottom sheet for choosing between showing all items and showing only selected ones,
 * reports the choice to a FilterListener and then dismisses. The listener can be passed to the
 * secondary constructor or assigned afterwards. The binding is built in onCreateView and used by
 * the click handlers set in onViewCreated. Cancel dismisses without calling the listener.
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
import databinding.FilterSheetBinding
import utils.StringPair
import app.util.logEvent
import app.util.screenName

// Finds a child view the layout must contain, failing the way generated view bindings do.
private fun <T : View> View.findRequiredView(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class FilterSheet() : BaseBottomSheetFragment() {

    sealed class FilterChoice {

        object ShowAll : FilterChoice()
        object ShowSelected : FilterChoice()
    }

    interface FilterListener {

        fun onSelected(choice: FilterChoice)
    }

    lateinit var bsCategorieOptionBinding: FilterSheetBinding
    var listener: FilterListener? = null

    // Convenience constructor. The framework recreates fragments through the no-argument
    // constructor, after which listener stays null until it is assigned again.
    constructor(listener: FilterListener) : this() {
        this.listener = listener
    }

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
            R.layout.filter_sheet,
            null, false
        ) as LinearLayout
        // findRequiredView throws with the resource name if cancel, all or selected is missing
        // from the layout.
        bsCategorieOptionBinding = FilterSheetBinding(
            view,
            view.findRequiredView(R.id.cancel),
            view.findRequiredView(R.id.all),
            view.findRequiredView(R.id.selected),
            0
        )
        return view
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both choices need a non-null listener because of !!, and each reports before dismissing.
        bsCategorieOptionBinding.all.setOnClickListener {
            listener!!.onSelected(FilterChoice.ShowAll)
            dismiss()
        }
        bsCategorieOptionBinding.selected.setOnClickListener {
            listener!!.onSelected(FilterChoice.ShowSelected)
            dismiss()
        }
        bsCategorieOptionBinding.cancel.setOnClickListener { dismiss() }
        logEvent(StringPair(screenName(), screenName()))
    }

    companion object {

        const val DEFAULT_CODE = 0
    }
}
