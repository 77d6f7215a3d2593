package app.adapter

import android.animation.ValueAnimator
import android.view.View

/** Sets the options' height to each animated value while they open. */
class OptionsHeightUpdater(private val options: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        options.layoutParams.height = animation.animatedValue as Int
        options.requestLayout()
    }
}
