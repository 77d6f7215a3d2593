// Stand-in for the crystal range seekbar library's two-thumb range bar (not served here): two plain
// SeekBars, start and end, over 0..max; a move reports both values (as Long) to the listener.
package com.crystal.crystalrangeseekbar.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener

class CrystalRangeSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val start = SeekBar(context)
    private val end = SeekBar(context)
    private var listener: OnRangeSeekbarChangeListener? = null

    init {
        orientation = VERTICAL
        addView(start)
        addView(end)
        val report = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                if (fromUser) listener?.valueChanged(start.progress.toLong(), end.progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        }
        start.setOnSeekBarChangeListener(report)
        end.setOnSeekBarChangeListener(report)
    }

    /** The range runs from 0 to [max]; the end thumb starts at the top. */
    fun setMaxValue(max: Float): CrystalRangeSeekbar {
        start.max = max.toInt()
        end.max = max.toInt()
        end.progress = max.toInt()
        return this
    }

    fun setOnRangeSeekbarChangeListener(listener: OnRangeSeekbarChangeListener) {
        this.listener = listener
    }
}
