// Stand-in for vanniktech's EmojiTextView (the emoji library is not served here): a plain TextView;
// the platform font draws the emoji.
package com.vanniktech.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class EmojiTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
