// Stand-in for IndicatorFastScroll's FastScrollerThumbView (library not served here): the thumb
// beside a FastScrollerView, whose activated state app/dialogs/DialogCallbackHandler.kt sets.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.View

class FastScrollerThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
