/*
 * Wraps views of the categories background screen that a caller has already found, with
 * videoPlayerLayout as the nested binding of an included player layout. No inflate or bind exists
 * here, so every view must be passed in constructor order.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Views of layout background_categories (bound by jolt.pro.handlers.BindingFactory). */
class CategoriesBinding(
    private val rootView: RelativeLayout,
    @JvmField val categoriesFAB: FloatingActionButton,
    @JvmField val categoriesRecycler: FrameLayout,
    @JvmField val clearAllBtn: ImageView,
    @JvmField val listLayout: LinearLayout,
    @JvmField val themesList: RecyclerView,
    @JvmField val videoPlayerLayout: VideoPlayerBinding,
    @JvmField val videoPlayerView: RelativeLayout,
    @JvmField val wallpaperVideoPlayer: PlayerView
) : ViewBinding {
    /**
     * Returns the RelativeLayout root given at construction.
     */
    override fun getRoot(): RelativeLayout = rootView
}
