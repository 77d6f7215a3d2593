/*
 * Wraps the views of the Pro packages screen, which a caller passes in constructor order, since no
 * inflate or bind is defined here. premiumIncludedLayout is the nested binding of the included
 * premium card, kept next to a separate premiumIncludedRoot card view. purchaseViewStub is a
 * ViewStub whose content appears only once it is inflated.
 */
package databinding

import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

/** Views of layout activity_pro_packages (bound by jolt.pro.handlers.BindingFactory). */
class ProPackagesBinding(
    private val rootView: NestedScrollView,
    @JvmField val backButton: ImageView,
    @JvmField val helpBtn: ImageView,
    @JvmField val restoreBtn: TextView,
    @JvmField val choicesLayout: LinearLayout,
    @JvmField val choicesLabel: TextView,
    @JvmField val continueBtn: MaterialButton,
    @JvmField val features: TextView,
    @JvmField val googleSyncFrame: LinearLayout,
    @JvmField val packsList: RecyclerView,
    @JvmField val packsTitle: TextView,
    @JvmField val googleSignIn: MaterialButton,
    @JvmField val premiumIncludedLayout: PremiumCardBinding,
    @JvmField val premiumIncludedRoot: MaterialCardView,
    @JvmField val proUpgradeBtn: MaterialButton,
    @JvmField val purchaseViewStub: ViewStub,
    @JvmField val recoBtnLayout: LinearLayout,
    @JvmField val recoBtnList: RecyclerView,
    @JvmField val recommendedTitle: TextView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val viewPager2: ViewPager2
) : ViewBinding {
    /**
     * Returns the NestedScrollView root, so the whole screen scrolls as one view.
     */
    override fun getRoot(): NestedScrollView = rootView
}
