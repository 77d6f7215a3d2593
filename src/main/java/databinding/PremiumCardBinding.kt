/*
 * Holds the four views of the premium card that a caller passes in; it is nested as
 * premiumIncludedLayout in ProPackagesBinding.
 */
package databinding

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/** Views of layout premium_card. */
class PremiumCardBinding(
    private val rootView: RelativeLayout,
    @JvmField val moreIcon: MaterialCardView,
    @JvmField val heading: TextView,
    @JvmField val labelText: TextView,
    @JvmField val subheading: TextView
) : ViewBinding {
    /**
     * Returns the RelativeLayout root.
     */
    override fun getRoot(): RelativeLayout = rootView
}
