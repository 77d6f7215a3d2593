/*
 * Binds layout rewards_item, a LinearLayout row with a title, a description, a downloads text and
 * a button. inflate inflates the row and may attach it, then bind finds the four views by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

class RewardsItemBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val description: TextView,
    @JvmField val downloads: TextView,
    @JvmField val button: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RewardsItemBinding {
            // The parent only supplies layout params here; addView attaches the row only when
            // attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.rewards_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): RewardsItemBinding = RewardsItemBinding(
            root as LinearLayout, root.findViewById(R.id.title), root.findViewById(R.id.description),
            root.findViewById(R.id.downloads), root.findViewById(R.id.button)
        )
    }
}
