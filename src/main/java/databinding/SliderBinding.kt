/*
 * Inflates the slider layout and wraps its FrameLayout root and its thumb view in one binding
 * object, so callers reach the thumb through a field rather than by looking it up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binding of layout slider: a track (the root) and its thumb. */
class SliderBinding(private val rootView: FrameLayout, @JvmField val thumb: View) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): SliderBinding {
            // The cast requires the slider layout's root to be a FrameLayout; any other root type
            // throws ClassCastException.
            val root = inflater.inflate(R.layout.slider, parent, attach) as FrameLayout
            return SliderBinding(root, root.findViewById(R.id.thumb))
        }
    }
}
