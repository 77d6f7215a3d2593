/*
 * Passes each animation frame on: kind 0 sends a float progress value to ControlsAnimator, and any
 * other kind applies an integer height to a LinearLayout, so the animator's value type must match
 * the kind.
 */
package app.ui.events

import android.animation.ValueAnimator
import android.widget.LinearLayout

class AnimatorUpdateHandler(val target: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        when (kind) {
            0 -> {
                (target as ControlsAnimator).run {
                    onAnimationProgress(anim.animatedValue as Float)
                }
            }

            else -> {
                val outer = target as LinearLayout
                val value = anim.animatedValue as Int
                outer.layoutParams.height = value
                // requestLayout is what makes the new height take effect.
                outer.requestLayout()
                outer.invalidate()
            }
        }
    }
}
