package binding

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import databinding.ToolbarLayoutBinding

/** Views of layout manage_speed_dial (bound by androidx.room.j_2). */
class ManageSpeedDialBinding(
    private val rootView: LinearLayout,
    @JvmField val speedDialList: RecyclerView,
    @JvmField val toolbarLayout: ToolbarLayoutBinding
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
