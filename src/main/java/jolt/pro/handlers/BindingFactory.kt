/*
 * Inflates one of two layouts without a parent and builds a typed binding object from its child
 * views, picking the layout by kind and casting the owner to the matching activity. Each required
 * child is looked up by id through ServiceBindTracker.findChildViewById and cast to its expected
 * widget type. The first missing id aborts the whole binding with a NullPointerException naming
 * that resource. Some lookups are kept only for this presence check and their results are dropped,
 * while the rest go in order to the binding constructor. Nested layouts are bound first and handed
 * to the outer binding.
 */
package jolt.pro.handlers

import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import base.ContextHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import databinding.CategoriesBinding
import databinding.PremiumCardBinding
import databinding.ProPackagesBinding
import databinding.VideoPlayerBinding
import common.ServiceBindTracker

// Inflates and binds the owner's layout: kind 0 is the pro packages screen, anything else the categories screen.
class BindingFactory(private val owner: ContextHolder, private val kind: Int) : () -> Any {
    /**
     * Returns Any so one factory type serves both screens, and callers must cast the result to
     * ProPackagesBinding for kind 0 or to CategoriesBinding for any other kind.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val activity: JoltProPackages = owner as JoltProPackages
                // A null root with attachToRoot false returns the layout's own root view
                // unattached, so no parent layout params are applied here.
                val view = activity.layoutInflater.inflate(R.layout.activity_pro_packages, null, false)
                // The cast is a plain as to a nullable type. A null lookup falls to the elvis and
                // throws the labelled NullPointerException, but a view of the wrong widget type
                // throws a ClassCastException instead.
                val button = ServiceBindTracker.findChildViewById(view, R.id.backButton) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.backButton)))
                val imageView2 = ServiceBindTracker.findChildViewById(view, R.id.helpBtn) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.helpBtn)))
                // The heading result is discarded, and the lookup only makes binding fail early
                // when the id is absent. The same holds for choicesSubTitle here and for
                // labelText, videoBtn and subheading further down.
                ServiceBindTracker.findChildViewById(view, R.id.heading) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.heading)))
                val textView2 = ServiceBindTracker.findChildViewById(view, R.id.restoreBtn) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.restoreBtn)))
                val linearLayout = ServiceBindTracker.findChildViewById(view, R.id.choicesLayout) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.choicesLayout)))
                val textView3 = ServiceBindTracker.findChildViewById(view, R.id.choicesLabel) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.choicesLabel)))
                ServiceBindTracker.findChildViewById(view, R.id.choicesSubTitle) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.choicesSubTitle)))
                val button2 = ServiceBindTracker.findChildViewById(view, R.id.continueBtn) as MaterialButton? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.continueBtn)))
                val textView4 = ServiceBindTracker.findChildViewById(view, R.id.features) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.features)))
                val view1 = ServiceBindTracker.findChildViewById(view, R.id.googleSyncFrame) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.googleSyncFrame)))
                val recyclerView = ServiceBindTracker.findChildViewById(view, R.id.packsList) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.packsList)))
                val textView = ServiceBindTracker.findChildViewById(view, R.id.packsTitle) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.packsTitle)))
                val button3 = ServiceBindTracker.findChildViewById(view, R.id.googleSignIn) as MaterialButton? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.googleSignIn)))
                // The premium card is an included layout: its root is fetched untyped and then
                // searched for its own children, so heading, labelText and subheading here resolve
                // inside the card.
                val root = ServiceBindTracker.findChildViewById(view, R.id.premiumIncludedLayout)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.premiumIncludedLayout))
                    )
                // moreIcon is cast to MaterialCardView, so the card layout must declare it as a
                // card view.
                val imageView = ServiceBindTracker.findChildViewById(root, R.id.moreIcon) as MaterialCardView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.moreIcon)))
                val textView8 = ServiceBindTracker.findChildViewById(root, R.id.heading) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.heading)))
                val textView5 = ServiceBindTracker.findChildViewById(root, R.id.labelText) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.labelText)))
                val textView7 = ServiceBindTracker.findChildViewById(root, R.id.subheading) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.subheading)))
                // The card root must be a RelativeLayout or this cast throws. Its four children
                // are passed as moreIcon, heading, labelText, subheading, an order that
                // PremiumCardBinding's parameters must match.
                val includedBinding = PremiumCardBinding(root as RelativeLayout, imageView, textView8, textView5, textView7)
                val view2 = ServiceBindTracker.findChildViewById(view, R.id.premiumIncludedRoot) as MaterialCardView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.premiumIncludedRoot)))
                val button4 = ServiceBindTracker.findChildViewById(view, R.id.proUpgradeBtn) as MaterialButton? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.proUpgradeBtn)))
                // The ViewStub is bound uninflated, and once it is inflated it leaves the view
                // hierarchy, so this reference stops pointing to a view on screen.
                val viewStub = ServiceBindTracker.findChildViewById(view, R.id.purchaseViewStub) as ViewStub? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.purchaseViewStub)))
                val view3 = ServiceBindTracker.findChildViewById(view, R.id.recoBtnLayout) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.recoBtnLayout)))
                val recyclerView2 = ServiceBindTracker.findChildViewById(view, R.id.recoBtnList) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.recoBtnList)))
                val textView6 = ServiceBindTracker.findChildViewById(view, R.id.recommendedTitle) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.recommendedTitle)))
                val tabLayout = ServiceBindTracker.findChildViewById(view, R.id.tabLayout) as TabLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tabLayout)))
                ServiceBindTracker.findChildViewById(view, R.id.labelText) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.labelText)))
                ServiceBindTracker.findChildViewById(view, R.id.videoBtn) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.videoBtn)))
                ServiceBindTracker.findChildViewById(view, R.id.subheading) as TextView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.subheading)))
                val viewPager2 = ServiceBindTracker.findChildViewById(view, R.id.viewPager2) as ViewPager2? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.viewPager2)))
                // Arguments are positional: the NestedScrollView root, then backButton, helpBtn,
                // restoreBtn, choicesLayout, choicesLabel, continueBtn, features, googleSyncFrame,
                // packsList, packsTitle, googleSignIn, the card binding, premiumIncludedRoot,
                // proUpgradeBtn, purchaseViewStub, recoBtnLayout, recoBtnList, recommendedTitle,
                // tabLayout and viewPager2. The discarded lookups have no slot. Local names do not
                // follow the ids, for example textView holds packsTitle and textView6 holds
                // recommendedTitle, so map by id when reordering. A root of any other type than
                // NestedScrollView throws ClassCastException.
                ProPackagesBinding(
                    view as NestedScrollView,
                    button,
                    imageView2,
                    textView2,
                    linearLayout,
                    textView3,
                    button2,
                    textView4,
                    view1,
                    recyclerView,
                    textView,
                    button3,
                    includedBinding,
                    view2,
                    button4,
                    viewStub,
                    view3,
                    recyclerView2,
                    textView6,
                    tabLayout,
                    viewPager2
                )
            }

            else -> {
                // This branch runs for every kind other than 0, and the owner must then be a
                // CategoriesActivity or the cast throws.
                val activity: com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity = owner as com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity
                val view = activity.layoutInflater.inflate(R.layout.background_categories, null, false)
                val fab = ServiceBindTracker.findChildViewById(view, R.id.categoriesFAB) as com.google.android.material.floatingactionbutton.FloatingActionButton? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.categoriesFAB)))
                // categoriesRecycler is bound as a FrameLayout, so the layout must declare it with
                // that type.
                val frameLayout = ServiceBindTracker.findChildViewById(view, R.id.categoriesRecycler) as android.widget.FrameLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.categoriesRecycler)))
                val imageView = ServiceBindTracker.findChildViewById(view, R.id.clear_all_btn) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.clear_all_btn)))
                // filters, topicsIcon, topicsRecycler and topicsView are checked for presence and
                // type only, and CategoriesBinding receives none of them.
                ServiceBindTracker.findChildViewById(view, R.id.filters) as androidx.cardview.widget.CardView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.filters)))
                val linearLayout = ServiceBindTracker.findChildViewById(view, R.id.listLayout) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.listLayout)))
                val recyclerView = ServiceBindTracker.findChildViewById(view, R.id.themesList) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.themesList)))
                ServiceBindTracker.findChildViewById(view, R.id.topicsIcon) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.topicsIcon)))
                ServiceBindTracker.findChildViewById(view, R.id.topicsRecycler) as ImageView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.topicsRecycler)))
                ServiceBindTracker.findChildViewById(view, R.id.topicsView) as androidx.constraintlayout.widget.ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.topicsView)))
                // The video player block is an included layout fetched untyped and handed whole to
                // VideoPlayerBinding.bind, rather than bound child by child as the premium card
                // is.
                val view1 = ServiceBindTracker.findChildViewById(view, R.id.videoPlayerLayout)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.videoPlayerLayout))
                    )
                val playerBinding = VideoPlayerBinding.bind(view1)
                // These two lookups start from the screen root, not from the included player
                // view1.
                val relativeLayout = ServiceBindTracker.findChildViewById(view, R.id.videoPlayerView) as android.widget.RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.videoPlayerView)))
                val exoPlayerView = ServiceBindTracker.findChildViewById(view, R.id.wallpaperVideoPlayer) as androidx.media3.ui.PlayerView? ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.wallpaperVideoPlayer)))
                // Positional order: root RelativeLayout, categoriesFAB, categoriesRecycler,
                // clear_all_btn, listLayout, themesList, the player binding, videoPlayerView,
                // wallpaperVideoPlayer. A root of another type throws ClassCastException.
                CategoriesBinding(view as android.widget.RelativeLayout, fab, frameLayout, imageView, linearLayout, recyclerView, playerBinding, relativeLayout, exoPlayerView)
            }
        }
    }
}
