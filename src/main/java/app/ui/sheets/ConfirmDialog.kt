/*
 * Shows a configurable confirmation dialog: callers fill the public fields, and onViewCreated
 * copies them into the views and wires the buttons to a ConfirmListener. Set the fields before the
 * view is created, because onViewCreated reads them only once. The icon, negative button and link
 * button are shown or hidden depending on whether their field is set.
 */
package app.ui.sheets

import actions.ActionHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.R
import databinding.ConfirmDialogBinding
import utils.StringPair
import app.util.hide
import app.util.logEvent
import app.util.showIf
import app.util.show

// Finds a child view the layout must contain, failing the way generated view bindings do.
private fun <T : View> View.findRequiredView(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class ConfirmDialog : BaseDialogFragment() {

    interface ConfirmListener {

        fun onNegativeClickedClicked()
        fun onPositiveClicked()
    }

    lateinit var binding: ConfirmDialogBinding
    var title: String? = null
    var description: String? = null
    var linkText: String? = null
    var tipText: String? = null
    @JvmField var handler: ActionHandler? = null
    var iconRes: Int? = null
    // Used as the positive button's label; the body text comes from description.
    var message = ""
    // The setter is renamed because a plain setCancelable(Boolean) from this property would clash
    // with the inherited setCancelable behind isCancelable. The value only takes effect when
    // onViewCreated copies it.
    @set:JvmName("setCancelableOption")
    var cancelable = false
    var negativeText: String? = null
    /** Names the dialog to the screen that shows it (which of its dialogs answered). */
    var dialogKey: String? = null
    var listener: ConfirmListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.setOnShowListener(DialogShowListener())
        val view = layoutInflater.inflate(
            R.layout.confirm_dialog,
            null, false
        ) as LinearLayout
        binding = ConfirmDialogBinding(
            view,
            view.findRequiredView(R.id.icon),
            view.findRequiredView(R.id.desc),
            view.findRequiredView(R.id.negative),
            view.findRequiredView(R.id.positive),
            view.findRequiredView(R.id.linkBtn),
            view.findRequiredView(R.id.title)
        )
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = cancelable
        binding.title.text = title
        binding.desc.text = description
        binding.linkBtn.apply {
            // The link button is visible only for a non-empty linkText, and tapping it only
            // dismisses the dialog without notifying the listener.
            showIf(!linkText.isNullOrEmpty())
            text = linkText
            setOnClickListener {
                dialog?.dismiss()
            }
        }

        iconRes?.let {
            binding.icon.setImageResource(it)
            binding.icon.show()
        } ?: binding.icon.hide()
        binding.positive.text = message
        // Positive and negative clicks do not dismiss the dialog here. They only call the
        // listener, which must be set or !! throws.
        binding.positive.setOnClickListener {
            listener!!.onPositiveClicked()
        }

        // When negativeText is null, the negative button is hidden and gets no click handler.
        negativeText?.let {
            binding.negative.text = it
            binding.negative.setOnClickListener {
                listener!!.onNegativeClickedClicked()
            }
        } ?: binding.negative.hide()
        tipText?.run { logEvent(StringPair(this, this)) }
    }

    companion object {

        const val DEFAULT_CODE = 0
    }

}
