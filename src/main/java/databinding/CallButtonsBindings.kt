/*
 * Inflates the call-buttons screen and its four preview layouts and wraps each in a binding. Every
 * inflate builds its layout without a parent, casts the root to LinearLayout and finds each child
 * by id through need. A layout that lacks an id therefore fails at once instead of leaving a null
 * field. The screen binding also binds the included toolbar through ToolbarLayoutBinding, while
 * the three small previews expose only their addNotes text.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenvovo.phoneapp.R

/**
 * Searches the view's descendants for id; on a miss it throws with the resource name, such as
 * "Missing required view with ID: <package>:id/avatar". Being private to this file, it does not
 * clash with the same-named helper in ScreenBindings.
 */
private fun <T : View> View.need(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** Binding of layout activity_call_buttons (the call-buttons style screen). */
class CallButtonsBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarLayoutBinding,
    @JvmField val avatar: ShapeableImageView,
    @JvmField val cover: ShapeableImageView,
    @JvmField val thumb: ShapeableImageView,
    @JvmField val container: FrameLayout,
    @JvmField val showAllLayout: LinearLayout,
    @JvmField val showMoreSwitch: SwitchMaterial,
    @JvmField val divider: View,
    @JvmField val showAddNotes: LinearLayout,
    @JvmField val addNotesSwitch: SwitchMaterial,
    @JvmField val vibrationSwitch: SwitchMaterial,
    @JvmField val styleList: RecyclerView,
    @JvmField val adViewContainer: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CallButtonsBinding {
            // A null parent with attachToRoot false returns the inflated root itself; if the
            // layout's root is not a LinearLayout, the cast throws ClassCastException.
            val root = inflater.inflate(R.layout.activity_call_buttons, null, false) as LinearLayout
            // Arguments must follow the constructor order; the toolbar is an included layout, so
            // its root is found by its include id and wrapped in its own binding.
            return CallButtonsBinding(root, ToolbarLayoutBinding.bind(root.need(R.id.toolbarLayout)), root.need(R.id.avatar),
                root.need(R.id.cover), root.need(R.id.thumb), root.need(R.id.container), root.need(R.id.showAllLayout),
                root.need(R.id.showMoreSwitch), root.need(R.id.divider), root.need(R.id.showAddNotes), root.need(R.id.addNotesSwitch),
                root.need(R.id.vibrationSwitch), root.need(R.id.styleList), root.need(R.id.adViewContainer))
        }
    }
}

/** Binding of layout call_buttons_more_options: the "all options" preview. */
class MoreOptionsBinding(
    private val rootView: LinearLayout,
    @JvmField val moreOptions: LinearLayout,
    @JvmField val showMoreOptionLayout: TextView,
    @JvmField val addNotes: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MoreOptionsBinding {
            val root = inflater.inflate(R.layout.call_buttons_more_options, null, false) as LinearLayout
            // All three lookups run under this preview's own root; a missing one throws before the
            // binding exists.
            return MoreOptionsBinding(root, root.need(R.id.moreOptions), root.need(R.id.showMoreOptionLayout), root.need(R.id.addNotes))
        }
    }
}

/** Binding of layout call_buttons_add_categories: the categories-style preview. */
class AddCategoriesBinding(private val rootView: LinearLayout, @JvmField val addNotes: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddCategoriesBinding {
            val root = inflater.inflate(R.layout.call_buttons_add_categories, null, false) as LinearLayout
            // The id addNotes is shared with the other previews, but each lookup searches only its
            // own inflated root, so the ids do not collide.
            return AddCategoriesBinding(root, root.need(R.id.addNotes))
        }
    }
}

/** Binding of layout call_buttons_category: the compact-style preview. */
class CategoryBinding(private val rootView: LinearLayout, @JvmField val addNotes: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CategoryBinding {
            val root = inflater.inflate(R.layout.call_buttons_category, null, false) as LinearLayout
            return CategoryBinding(root, root.need(R.id.addNotes))
        }
    }
}

/** Binding of layout call_buttons_button: the button-style preview. */
class ButtonBinding(private val rootView: LinearLayout, @JvmField val addNotes: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ButtonBinding {
            val root = inflater.inflate(R.layout.call_buttons_button, null, false) as LinearLayout
            return ButtonBinding(root, root.need(R.id.addNotes))
        }
    }
}
