// Stand-in for the crystal range seekbar library's single-thumb seekbar (not served here): a
// plain SeekBar that reports its value and can be moved from code.
package com.crystal.crystalrangeseekbar.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class CrystalSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {
    fun interface OnSeekbarChangeListener {
        fun valueChanged(value: Number)
    }

    private var start = 0f

    fun setOnSeekbarChangeListener(listener: OnSeekbarChangeListener) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                if (fromUser) listener.valueChanged(value.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setMinStartValue(value: Float): CrystalSeekbar {
        start = value
        return this
    }

    fun apply() {
        progress = start.toInt()
    }
}
