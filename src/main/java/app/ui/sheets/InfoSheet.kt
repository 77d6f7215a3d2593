/*
 * Shows an informational bottom sheet whose cancel button dismisses it and whose main button
 * finishes the hosting activity. The view is built in onCreateView and the clicks are wired in
 * onViewCreated. The screen event is logged in onResume, so it is logged each time the sheet
 * resumes rather than once per creation.
 */
package app.ui.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.R
import base.BaseBottomSheetFragment
import com.google.android.material.button.MaterialButton
import databinding.InfoSheetBinding
import utils.StringPair
import app.util.logEvent
import app.util.screenName

// Finds a child view the layout must contain, failing the way generated view bindings do.
private fun <T : View> View.findRequiredView(id: Int): T =
  ViewBindings.findChildViewById<T>(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class InfoSheet : BaseBottomSheetFragment() {

  lateinit var binding: InfoSheetBinding


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initSheet()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The layout root must be a FrameLayout, or the cast throws ClassCastException.
    val view = layoutInflater.inflate(
      R.layout.info_sheet,
      null, false
    ) as FrameLayout

    val cancel = view.findRequiredView<TextView>(R.id.cancel)
    val button = view.findRequiredView<MaterialButton>(R.id.button)
    // The text view is not kept in the binding, but this lookup still makes creation fail if the
    // layout lacks it.
    view.findRequiredView<TextView>(R.id.text)

    binding = InfoSheetBinding(
      view,
      cancel,
      button
    )

    return view
  }


    override fun onResume() {
      super.onResume()
        logEvent(StringPair(screenName(), screenName()))
    }
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    binding.cancel.setOnClickListener {
      dismiss()
    }

    binding.button.setOnClickListener {
      activity?.finish()
    }
  }

  companion object {

    const val DEFAULT_CODE = 0
  }
}
