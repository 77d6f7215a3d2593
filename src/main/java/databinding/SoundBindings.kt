/*
 * Binds the ringtone screen, the SIM ringtones screen and the issues card to typed fields. The
 * factories look up each required child through need, which fails at bind time with the missing
 * id's resource name. Included layouts are bound in place by their own binding classes, so
 * IssueViewBinding holds an IssueItemBinding and SimRingtonesBinding holds a ToolbarLayoutBinding.
 * ActivityRingtoneSettingBinding has no factory here, so its caller must supply every view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

/**
 * Searches the view's children for the id through ViewBindings and turns a miss into a
 * NullPointerException naming the resource, so a layout without a required view fails while
 * binding rather than later at first use.
 */
private fun <T : View> View.need(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** Binding of layout activity_ringtone_setting (the ringtone screen binds it view by view). */
class ActivityRingtoneSettingBinding(
    private val rootView: RelativeLayout,
    @JvmField val adViewContainer: LinearLayout,
    @JvmField val categorySelected: ImageView,
    @JvmField val categoryText: TextView,
    @JvmField val audioSound: RadioButton,
    @JvmField val issuesStub: ViewStub,
    @JvmField val manageDualSimRingtones: MaterialButton,
    @JvmField val playButton: MaterialButton,
    @JvmField val selectCustomRingtone: LinearLayout,
    @JvmField val selectSystemRingtone: LinearLayout,
    @JvmField val systemSound: RadioButton,
    @JvmField val systemRingtoneName: TextView,
    @JvmField val previewButton: MaterialButton,
    @JvmField val toolbarLayout: ToolbarLayoutBinding,
    @JvmField val videoSound: RadioButton,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}

/** Binding of layout issue_item: one issue's icon, title and message. */
class IssueItemBinding(private val rootView: LinearLayout, @JvmField val icon: ImageView, @JvmField val title: TextView, @JvmField val message: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The view must be the LinearLayout root of issue_item; icon, title and message are all
         * required, and a missing one throws from need.
         */
        @JvmStatic
        fun bind(view: View): IssueItemBinding = IssueItemBinding(view as LinearLayout, view.need(R.id.icon), view.need(R.id.title), view.need(R.id.message))
    }
}

/** Binding of layout issue_view: the issues card of the sound screens (inflated from their issuesStub). */
class IssueViewBinding(
    private val rootView: LinearLayout,
    @JvmField val issuesLayout: LinearLayout,
    @JvmField val issueCount: TextView,
    @JvmField val issue: IssueItemBinding,
    @JvmField val fixButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): IssueViewBinding {
            // The root doubles as issuesLayout, so the binding root and that field are the same
            // view.
            val root = view as LinearLayout
            // The nested issue row is bound from the view already in the hierarchy, not inflated
            // again.
            return IssueViewBinding(root, root, root.need(R.id.issueCount), IssueItemBinding.bind(root.need(R.id.issue)), root.need(R.id.fixButton))
        }
    }
}

/** Binding of layout activity_sim_ringtones. */
class SimRingtonesBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarLayoutBinding,
    @JvmField val issuesStub: ViewStub,
    @JvmField val simContainer: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SimRingtonesBinding {
            // No parent and attach false, so the root's layout params are not resolved against a
            // container and the caller must attach the root itself, e.g. as its content view.
            val root = inflater.inflate(R.layout.activity_sim_ringtones, null, false) as LinearLayout
            // The toolbar include is bound through ToolbarLayoutBinding, which requires that
            // include's root to be an AppBarLayout.
            return SimRingtonesBinding(root, ToolbarLayoutBinding.bind(root.need(R.id.toolbarLayout)), root.need(R.id.issuesStub), root.need(R.id.simContainer))
        }
    }
}
