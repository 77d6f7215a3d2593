/*
 * Binds the main dialer screen and the small layouts shown inside it. requireView is the
 * module-wide lookup: it searches below a root by id and throws on a miss, so a changed layout
 * fails at bind time. Only DialerBinding, SearchBarBinding, ProBannerBinding and
 * DialogCheckboxBinding can build themselves; the rest take views found elsewhere. DialerBinding
 * nests the search bar binding, and several of its slots are ViewStubs.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R

/** Looks a view up the way generated bindings do: a missing view is a layout error. */
internal fun <T : View> View.requireView(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** Binding of layout activity_dialer (the main screen). */
class DialerBinding(
    private val rootView: DrawerLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val container: LinearLayout,
    @JvmField val searchBar: SearchBarBinding,
    @JvmField val stubNotification: ViewStub,
    @JvmField val stubBuyPro: ViewStub,
    @JvmField val adViewContainer: FrameLayout,
    @JvmField val stubBanner: ViewStub,
    @JvmField val navView: BottomNavigationView,
    @JvmField val addContacts: FloatingActionButton,
    @JvmField val stubDrawerMenu: ViewStub,
) : ViewBinding {
    // The root and drawerLayout are the same DrawerLayout, both set from the one view given to
    // bind.
    override fun getRoot(): DrawerLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java call DialerBinding.inflate directly instead of through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialerBinding = bind(inflater.inflate(R.layout.activity_dialer, null, false))

        @JvmStatic
        fun bind(view: View): DialerBinding {
            // The given view must be the DrawerLayout root itself; any other view type throws
            // ClassCastException.
            val root = view as DrawerLayout
            // The ViewStub fields point at the stubs; once a stub is inflated it is replaced in
            // the hierarchy, so these fields no longer refer to the views shown.
            return DialerBinding(root, root, root.requireView(R.id.container),
                SearchBarBinding.bind(root.requireView(R.id.searchBar)), root.requireView(R.id.stubNotification),
                root.requireView(R.id.stubBuyPro), root.requireView(R.id.adViewContainer), root.requireView(R.id.stubBanner),
                root.requireView(R.id.navView), root.requireView(R.id.addContacts), root.requireView(R.id.stubDrawerMenu))
        }
    }
}

/** Binding of layout search_bar. */
class SearchBarBinding(
    private val rootView: MaterialCardView,
    @JvmField val searchBarCard: MaterialCardView,
    @JvmField val menu: TextView,
    @JvmField val tvSearch: TextView,
    @JvmField val filterDot: View,
    @JvmField val groups: TextView,
    @JvmField val accountChooser: TextView,
    @JvmField val more: TextView,
) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): SearchBarBinding {
            // The card serves as both root and searchBarCard, so the search_bar layout's root must
            // be a MaterialCardView.
            val card = view as MaterialCardView
            // All six children are looked up under the card, so their ids must be inside the
            // search_bar layout.
            return SearchBarBinding(card, card, card.requireView(R.id.menu), card.requireView(R.id.tvSearch),
                card.requireView(R.id.filterDot), card.requireView(R.id.groups), card.requireView(R.id.accountChooser),
                card.requireView(R.id.more))
        }
    }
}

/** Binding of layout home_content (the drawer menu). */
class HomeContentBinding(
    private val rootView: ScrollView,
    @JvmField val tvGoPro: TextView,
    @JvmField val tvProMember: TextView,
    @JvmField val tvVersion: TextView,
    @JvmField val ivLogo: ImageView,
    @JvmField val menuCallStatus: LinearLayout,
    @JvmField val ivCallStatusNew: ImageView,
    @JvmField val menuPermissions: LinearLayout,
    @JvmField val menuDialerSettings: LinearLayout,
    @JvmField val tvPlanPrice: TextView,
    @JvmField val ivShare: ImageView,
    @JvmField val tvPlanTitle: TextView,
    @JvmField val cardPro: MaterialCardView,
    @JvmField val ivProfile: ImageView,
    @JvmField val menuBlocked: LinearLayout,
    @JvmField val menuManagePurchase: LinearLayout,
    @JvmField val menuRecordings: LinearLayout,
    @JvmField val menuThemes: LinearLayout,
    @JvmField val menuSupport: LinearLayout,
    @JvmField val menuReferral: LinearLayout,
    @JvmField val menuCommunity: LinearLayout,
    @JvmField val menuSpeedDial: LinearLayout,
    @JvmField val menuBackup: LinearLayout,
    @JvmField val cardAppUpdate: MaterialCardView,
    @JvmField val cardRateApp: MaterialCardView,
    @JvmField val menuFaq: LinearLayout,
    @JvmField val ivClose: ImageView,
) : ViewBinding {
    /**
     * Nothing here finds these views; the caller must look up every drawer menu view and pass it
     * in order.
     */
    override fun getRoot(): ScrollView = rootView
}

/** Binding of layout notification_card. */
class NotificationCardBinding(private val rootView: MaterialCardView, @JvmField val btnEnableNotification: MaterialButton) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView
}

/** Binding of layout promo_card (the home buy-Pro card). */
class PromoCardBinding(
    private val rootView: MaterialCardView,
    @JvmField val cardBuyPro: MaterialCardView,
    @JvmField val btnDismiss: TextView,
    @JvmField val dontShowAgain: AppCompatCheckBox,
    @JvmField val btnBuyPro: TextView,
) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView
}

/** Binding of layout pro_banner. */
class ProBannerBinding(private val rootView: LinearLayout, @JvmField val btnAction: MaterialButton) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The view is cast to LinearLayout before btnAction is looked up under it, so a wrong root
         * type fails first.
         */
        @JvmStatic
        fun bind(view: View): ProBannerBinding = ProBannerBinding(view as LinearLayout, view.requireView(R.id.btnAction))
    }
}

/** Binding of layout dialog_checkbox. */
class DialogCheckboxBinding(private val rootView: FrameLayout, @JvmField val checkbox: CheckBox) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogCheckboxBinding {
            // Inflated without a parent, so the caller must attach the root itself.
            val root = inflater.inflate(R.layout.dialog_checkbox, null, false) as FrameLayout
            // A missing checkbox id throws NullPointerException naming the id.
            return DialogCheckboxBinding(root, root.requireView(R.id.checkbox))
        }
    }
}
