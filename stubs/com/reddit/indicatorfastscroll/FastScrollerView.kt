// Stand-in for IndicatorFastScroll's FastScrollerView (library not served here). Its merged
// internal callback (app/dialogs/DialogActionHandler.kt else) posts an indicator update.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class FastScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var updatePosted = false
        private set

    /** Lays the indicators out again on the next frame, once however often it is asked. */
    fun postUpdateItemIndicators() {
        if (updatePosted) return
        updatePosted = true
        post {
            updatePosted = false
            requestLayout()
        }
    }
}
