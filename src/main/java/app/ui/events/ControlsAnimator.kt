package app.ui.events

import android.animation.ValueAnimator
import android.view.View

/**
 * Fades the in-call controls out after [HIDE_DELAY_MS] without a tap and back in on a tap.
 * States: 0 shown, 1 fading out, 2 hidden.
 */
class ControlsAnimator(private val controls: View) {
    var state = 0
        private set
    private val fade = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = FADE_MS
        addUpdateListener(AnimatorUpdateHandler(this@ControlsAnimator, 0))
    }

    /** Starts the countdown to hiding. */
    fun start() {
        scheduleTimeout()
    }

    fun onAnimationProgress(value: Float) {
        controls.alpha = value
    }

    fun setState(newState: Int) {
        state = newState
        controls.visibility = if (newState == 2) View.INVISIBLE else View.VISIBLE
    }

    /** The controls were left alone long enough: fade them out, then hide them. */
    fun onTimeout() {
        setState(1)
        fade.start()
        controls.postDelayed(hide, FADE_MS)
    }

    private fun scheduleTimeout() {
        controls.removeCallbacks(timeout)
        controls.postDelayed(timeout, HIDE_DELAY_MS)
    }

    private val timeout = DispatchRunnable(this, 0)
    private val hide = DelayedActionRunnable(this, 0)

    companion object {
        const val FADE_MS = 300L
        const val HIDE_DELAY_MS = 4000L

        /** A tap shows the controls again and restarts the countdown. */
        @JvmStatic
        fun onViewClicked(animator: ControlsAnimator, view: View) {
            animator.fade.cancel()
            animator.controls.removeCallbacks(animator.hide)
            animator.onAnimationProgress(1f)
            animator.setState(0)
            animator.scheduleTimeout()
        }
    }
}
