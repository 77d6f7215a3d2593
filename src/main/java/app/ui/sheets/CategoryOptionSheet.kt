/*
 * Shows a bottom sheet with add, edit, delete and cancel buttons and reports the picked action to
 * a listener that the caller supplies. onCreateView inflates the layout and builds the binding.
 * onViewCreated, which runs afterwards, wires the clicks, so the binding exists before any handler
 * can run. Add, edit and delete each call the listener and then dismiss; cancel only dismisses.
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
import databinding.CategoryOptionSheetBinding
import utils.StringPair
import app.util.logEvent
import app.util.screenName

// Finds a child view the layout must contain, failing the way generated view bindings do.
private fun <T : View> View.findRequiredView(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class CategoryOptionSheet : BaseBottomSheetFragment() {
    // Closed set of actions passed to the listener; each one is a singleton object, so callers can
    // match them with when or identity checks.
    sealed class CategoryChoice {

        object AddChoice : CategoryChoice()
        object EditChoice : CategoryChoice()
        object RemoveChoice : CategoryChoice()
    }

    interface CategoryListener {

        fun onChosen(choice: CategoryChoice)
    }

    // Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var bsCategorieOptionBinding: CategoryOptionSheetBinding
    // Must be assigned before the user taps add, edit or delete, because those handlers
    // dereference it with !! and throw NullPointerException on null.
    var listener: CategoryListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, and the cast requires the layout's root to be a LinearLayout,
        // otherwise ClassCastException is thrown.
        val view = layoutInflater.inflate(
            R.layout.category_option_sheet,
            null, false
        ) as LinearLayout
        bsCategorieOptionBinding = CategoryOptionSheetBinding(
            view,
            view.findRequiredView(R.id.cancel),
            view.findRequiredView(R.id.delete),
            view.findRequiredView(R.id.edit),
            view.findRequiredView(R.id.add)
        )
        return view
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bsCategorieOptionBinding.add.setOnClickListener {
            listener!!.onChosen(CategoryChoice.AddChoice)
            dismiss()
        }
        bsCategorieOptionBinding.edit.setOnClickListener {
            listener!!.onChosen(CategoryChoice.EditChoice)
            dismiss()
        }
        bsCategorieOptionBinding.cancel.setOnClickListener { dismiss() }
        bsCategorieOptionBinding.delete.setOnClickListener {
            listener!!.onChosen(CategoryChoice.RemoveChoice)
            dismiss()
        }
        logEvent(StringPair(screenName(), screenName()))
    }

    companion object {

        const val DEFAULT_CODE = 0
    }
}
