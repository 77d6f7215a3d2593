/*
 * Shows a rating bottom sheet that switches between a review layout, a sad layout and an awesome
 * layout depending on which star is tapped. Stars one to three switch to the sad layout, and stars
 * four and five switch to the awesome one. Each switch hides the other two layouts, so only one
 * stays visible. Every other button only dismisses the sheet.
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
import databinding.ReviewSheetBinding
import utils.StringPair
import app.util.hide
import app.util.logEvent
import app.util.screenName
import app.util.show

// Finds a child view the layout must contain, failing the way generated view bindings do.
private fun <T : View> View.findRequiredView(id: Int): T =
  ViewBindings.findChildViewById<T>(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class ReviewSheet : BaseBottomSheetFragment() {

  // Built in onCreateView. showAwesome and showSad read it, so calling them before the view exists
  // throws UninitializedPropertyAccessException.
  lateinit var bsCategorieOptionBinding: ReviewSheetBinding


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
      R.layout.review_sheet,
      null, false
    ) as LinearLayout
    bsCategorieOptionBinding = ReviewSheetBinding(
      view,
      view.findRequiredView(R.id.awesomeLayout),
      view.findRequiredView(R.id.close),
      view.findRequiredView(R.id.interact),
      view.findRequiredView(R.id.later),
      view.findRequiredView(R.id.rate),
      view.findRequiredView(R.id.share),
      view.findRequiredView(R.id.reviewLayout),
      view.findRequiredView(R.id.sadLayout),
      view.findRequiredView(R.id.star1),
      view.findRequiredView(R.id.star2),
      view.findRequiredView(R.id.star3),
      view.findRequiredView(R.id.star4),
      view.findRequiredView(R.id.star5)
    )

    return view
  }

  // Hides sadLayout and reviewLayout before showing awesomeLayout, so repeated taps can switch
  // back and forth. For example, star 2 then star 5 leaves only awesomeLayout shown.
  fun showAwesome() {
    bsCategorieOptionBinding.sadLayout.hide()
    bsCategorieOptionBinding.reviewLayout.hide()
    bsCategorieOptionBinding.awesomeLayout.show()
  }

  fun showSad() {
    bsCategorieOptionBinding.awesomeLayout.hide()
    bsCategorieOptionBinding.reviewLayout.hide()
    bsCategorieOptionBinding.sadLayout.show()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The later, rate, share, interact and close handlers do nothing but dismiss the sheet.
    bsCategorieOptionBinding.later.setOnClickListener {
      dismiss()
    }
    bsCategorieOptionBinding.rate.setOnClickListener {
      dismiss()
    }
    bsCategorieOptionBinding.share.setOnClickListener {
      dismiss()
    }
    // Stars 1 to 3 share the sad path; changing that threshold means moving handlers between
    // showSad and showAwesome.
    bsCategorieOptionBinding.star1.setOnClickListener {
      showSad()
    }
    bsCategorieOptionBinding.star2.setOnClickListener {
      showSad()
    }
    bsCategorieOptionBinding.star3.setOnClickListener {
      showSad()
    }
    bsCategorieOptionBinding.star4.setOnClickListener {
      showAwesome()
    }
    bsCategorieOptionBinding.star5.setOnClickListener {
      showAwesome()
    }
    bsCategorieOptionBinding.interact.setOnClickListener {
      dismiss()
    }
    bsCategorieOptionBinding.close.setOnClickListener {
      dismiss()
    }

    logEvent(StringPair(screenName(), screenName()))
  }

  companion object {

    const val DEFAULT_CODE = 0
  }
}
