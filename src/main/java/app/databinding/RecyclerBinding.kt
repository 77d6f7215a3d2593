package app.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of layout 2131624125: a RecyclerView that is its own root. */
class RecyclerBinding(private val rootView: RecyclerView, @JvmField val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): RecyclerBinding = RecyclerBinding(root as RecyclerView, root)
    }
}
