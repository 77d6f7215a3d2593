/*
 * Inflates group_dialog with no parent and returns the root together with its name field; the
 * caller has to place the root.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binding of layout group_dialog: the group-name field of the new-group dialog. */
class GroupDialogBinding(private val rootView: FrameLayout, @JvmField val input: EditText) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GroupDialogBinding {
            // With a null parent, the root's layout_ attributes are not applied until the view is
            // added somewhere.
            val root = inflater.inflate(R.layout.group_dialog, null, false) as FrameLayout
            return GroupDialogBinding(root, root.findViewById(R.id.input))
        }
    }
}
