/*
 * Builds objects on demand for a context holder, choosing by kind: kind 0 inflates the call-status
 * intro layout and binds its required child views into an ActivityCallStatusIntroBinding, and
 * every other kind builds a TabsAdapter for a TabsActivity. As a no-argument function type, each
 * invoke creates a new result. The binding path checks the view ids one by one, recording each id
 * just before its lookup so that a failure can name the missing view. The toolbar nested in the
 * app bar is checked on its own.
 */
package app.callstatus

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.vanniktech.emoji.EmojiTextView

import base.ContextHolder

import contacts.ContactActionHandler

import databinding.ActivityCallStatusIntroBinding
import databinding.ToolbarLayoutBinding as AppBarToolbarBinding

import tabs.TabsAdapter

import common.ServiceBindTracker as ViewLookup

/**
 * target is cast to CallStatusIntro or TabsActivity by kind, so a holder of the other type throws
 * ClassCastException on invoke.
 */
class ViewFactory(val target: ContextHolder, val kind: Int) :
    () -> Any? {
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                val `activity`: CallStatusIntro = this.target as CallStatusIntro
                // Inflated with no parent and attachToRoot false, so the returned root is not
                // attached to any parent.
                val view: View = `activity`.layoutInflater.inflate(2131623983, null, false)
                // Id of the first required view that is missing from the inflated layout
                var missingId = 2131427493
                // Any lookup that returns null leaves this block early with missingId naming that
                // view and falls through to the throw below; only a full set of views returns the
                // binding from invoke.
                run {
                    val frameLayout = ViewLookup.findChildViewById(view, 2131427493) as FrameLayout? ?: return@run
                    missingId = 2131427539
                    val imageView = ViewLookup.findChildViewById(view, 2131427539) as ImageView? ?: return@run
                    missingId = 2131427558
                    val linearLayout = ViewLookup.findChildViewById(view, 2131427558) as LinearLayout? ?: return@run
                    missingId = 2131427671
                    // This card, like the TextView checked further down, must be present but is
                    // not passed to the binding.
                    ViewLookup.findChildViewById(view, 2131427671) as MaterialCardView? ?: return@run
                    missingId = 2131427961
                    val emojiText = ViewLookup.findChildViewById(view, 2131427961) as EmojiTextView? ?: return@run
                    missingId = 2131428269
                    val secondLinearLayout = ViewLookup.findChildViewById(view, 2131428269) as LinearLayout? ?: return@run
                    missingId = 2131428275
                    val shapeableImage = ViewLookup.findChildViewById(view, 2131428275) as ShapeableImageView? ?: return@run
                    missingId = 2131428372
                    val thirdLinearLayout = ViewLookup.findChildViewById(view, 2131428372) as LinearLayout? ?: return@run
                    missingId = 2131428450
                    val secondImageView = ViewLookup.findChildViewById(view, 2131428450) as ImageView? ?: return@run
                    missingId = 2131428493
                    ViewLookup.findChildViewById(view, 2131428493) as TextView? ?: return@run
                    missingId = 2131428552
                    val textView = ViewLookup.findChildViewById(view, 2131428552) as TextView? ?: return@run
                    missingId = 2131428946
                    val secondEmojiText = ViewLookup.findChildViewById(view, 2131428946) as EmojiTextView? ?: return@run
                    missingId = 2131429038
                    val secondShapeableImage = ViewLookup.findChildViewById(view, 2131429038) as ShapeableImageView? ?: return@run
                    missingId = 2131429046
                    val appBarView = ViewLookup.findChildViewById(view, 2131429046) as View? ?: return@run
                    // The app bar view is cast straight to AppBarLayout, so a view of another type
                    // throws ClassCastException, not the missing-view error.
                    val appBarLayout = appBarView as AppBarLayout
                    // The toolbar is searched only inside the app bar, and missingId is not
                    // updated for it, so its absence throws right here with the toolbar's own
                    // resource name.
                    val toolbar = ViewLookup.findChildViewById(appBarView, 2131429052) as Toolbar?
                    if (toolbar == null) {
                        val resourceName = appBarView.resources.getResourceName(2131429052)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                    val toolbarBinding = AppBarToolbarBinding(appBarLayout, toolbar)
                    missingId = 2131429083
                    val button = ViewLookup.findChildViewById(view, 2131429083) as MaterialButton? ?: return@run
                    missingId = 2131429132
                    val secondButton = ViewLookup.findChildViewById(view, 2131429132) as MaterialButton? ?: return@run
                    // The inflated root must be a RelativeLayout, or this cast throws.
                    return ActivityCallStatusIntroBinding(
                        view as RelativeLayout, frameLayout,
                        imageView, linearLayout, emojiText, secondLinearLayout, shapeableImage,
                        thirdLinearLayout, secondImageView, textView, secondEmojiText, secondShapeableImage,
                        toolbarBinding, button, secondButton
                    )
                }
                // Reached only after a failed lookup; getResourceName turns the recorded id into
                // its name for the message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            else -> {
                val `activity`: TabsActivity = this.target as TabsActivity
                // Any kind other than 0 lands here, so kind 1 and kind 5 both build a TabsAdapter
                // around a ContactActionHandler created with 2.
                return TabsAdapter(ContactActionHandler(`activity`, 2))
            }
        }
    }
}
