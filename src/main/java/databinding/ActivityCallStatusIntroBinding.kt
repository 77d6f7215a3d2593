/*
 * Holds already-found views of the call-status intro layout as public fields. No inflate or bind
 * is defined here, so whoever constructs it must pass each view, with appBar as the nested binding
 * of the included toolbar. The root is kept private and is reached only through getRoot.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.vanniktech.emoji.EmojiTextView

/** Binding of layout activity_call_status_intro (built by app.callstatus.ViewFactory kind 0). */
class ActivityCallStatusIntroBinding(
    private val rootView: RelativeLayout,
    @JvmField val belowLayout: FrameLayout,
    @JvmField val bgImage: ImageView,
    @JvmField val buttonsLayout: LinearLayout,
    @JvmField val emojiView: EmojiTextView,
    @JvmField val infoLayout: LinearLayout,
    @JvmField val ivAvatar: ShapeableImageView,
    @JvmField val layoutProfile: LinearLayout,
    @JvmField val logo: ImageView,
    @JvmField val nameText: TextView,
    @JvmField val statusEmoji: EmojiTextView,
    @JvmField val statusImage: ShapeableImageView,
    @JvmField val appBar: ToolbarLayoutBinding,
    @JvmField val updateButton: MaterialButton,
    @JvmField val viewStatusButton: MaterialButton,
) : ViewBinding {
    /**
     * Returns the RelativeLayout passed in, narrowing the View return type of ViewBinding.
     */
    override fun getRoot(): RelativeLayout = rootView
}
