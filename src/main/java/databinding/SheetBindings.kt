/*
 * Holds views of dialog and sheet layouts as plain fields. None of these bindings defines inflate
 * or bind, so each caller finds the views and passes them in constructor order. Each getRoot
 * returns the root given at construction, typed as that layout's root class. FilterSheetBinding
 * also carries an integer mode alongside its views.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of layout confirm_dialog. */
class ConfirmDialogBinding(
    private val rootView: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val desc: TextView,
    @JvmField val negative: TextView,
    @JvmField val positive: TextView,
    @JvmField val linkBtn: TextView,
    @JvmField val title: TextView,
) : ViewBinding {
    /**
     * The root is a LinearLayout; icon, desc and the three text actions are kept as separate
     * fields.
     */
    override fun getRoot(): LinearLayout = rootView
}

/** Binding of layout category_option_sheet. */
class CategoryOptionSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val cancel: TextView,
    @JvmField val delete: TextView,
    @JvmField val edit: TextView,
    @JvmField val add: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** Binding of layout choice_sheet. */
class ChoiceSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val contacts: TextView,
    @JvmField val files: TextView,
    @JvmField val selectAll: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** Binding of layout filter_sheet; the last argument is the layout's selection mode (0: none). */
class FilterSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val cancel: TextView,
    @JvmField val all: TextView,
    @JvmField val selected: TextView,
    @JvmField val mode: Int,
) : ViewBinding {
    /**
     * mode is plain data set by the caller; this class never reads it.
     */
    override fun getRoot(): LinearLayout = rootView
}

/** Binding of layout info_sheet. */
class InfoSheetBinding(
    private val rootView: FrameLayout,
    @JvmField val cancel: TextView,
    @JvmField val button: MaterialButton,
) : ViewBinding {
    /**
     * The only root in this file that is a FrameLayout.
     */
    override fun getRoot(): FrameLayout = rootView
}

/** Binding of layout review_sheet. */
class ReviewSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val awesomeLayout: LinearLayout,
    @JvmField val close: TextView,
    @JvmField val interact: TextView,
    @JvmField val later: TextView,
    @JvmField val rate: TextView,
    @JvmField val share: TextView,
    @JvmField val reviewLayout: LinearLayout,
    @JvmField val sadLayout: LinearLayout,
    @JvmField val star1: TextView,
    @JvmField val star2: TextView,
    @JvmField val star3: TextView,
    @JvmField val star4: TextView,
    @JvmField val star5: TextView,
) : ViewBinding {
    /**
     * star1 to star5 are five separate fields, one for each star view.
     */
    override fun getRoot(): LinearLayout = rootView
}
