package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** Views of layout video_player, the player frame included in the categories screen. */
class VideoPlayerBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): VideoPlayerBinding = VideoPlayerBinding(view as FrameLayout)
    }
}
