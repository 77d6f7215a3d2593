package app.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/** Once the options have shrunk to nothing, removes them and restores their natural height. */
class CollapseListener(private val options: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        options.visibility = View.GONE
        options.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
