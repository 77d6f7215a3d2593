/*
 * Handles trimmer range changes, settings preference clicks and a player metadata event. On a
 * range change it seeks only when the start has moved, then stores the new bounds and shows the
 * start, end and length. For trim type 3 it also records whether the selection fits within
 * maxDuration.
 */
package app.callbacks2

import android.text.format.DateUtils
import android.view.View
import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import media.AlbumArtLoader
import androidx.media3.common.util.ListenerSet as ListenerGroup
import androidx.media3.common.Player as PlayerEvents
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener as RangeChangeListener

class TrimmerListener(val target: Any) :
    ListenerGroup.Event<Any>, Preference.OnPreferenceClickListener, RangeChangeListener {
    override fun valueChanged(number: Number, number2: Number) {
        val b = target as ActVideoTrimmer
        // Both values must be Long; any other Number type throws ClassCastException.
        val minValue = number as Long
        val maxValue = number2 as Long

        // Dragging only the end thumb leaves the start unchanged, so no seek happens.
        if (b.startSeconds != minValue) {
            b.seekTo(number.toLong())

            // After a seek while paused, the progress indicator is hidden.
            if (!b.isPlaying) b.getProgressIndicator().visibility = View.INVISIBLE
        }
        b.startSeconds = minValue
        b.endSeconds = maxValue

        val binding = b.binding

        binding.txtStartDuration.text = AlbumArtLoader.formatTime(minValue)

        val binding1 = b.binding

        binding1.txtEndDuration.text = AlbumArtLoader.formatTime(maxValue)

        val binding2 = b.binding

        val duration = maxValue - minValue
        // formatElapsedTime takes seconds. Example: bounds 15 and 90 give 75, shown as "01:15".
        val trimmerTime = DateUtils.formatElapsedTime(duration)

        binding2.txtTotalDuration.text = trimmerTime

        // Other trim types leave isWithinLimit unchanged.
        if (b.trimType == 3) {
            try {
                b.isWithinLimit = duration <= b.maxDuration
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return SettingsFragment.handlePreferenceClick(target as SettingsFragment, preference)
    }

    override fun invoke(v: Any) {
        val b = target as androidx.media3.exoplayer.f_2.a_2
        val cb = v as PlayerEvents.Listener
        cb.onMediaMetadataChanged(b.`this$0`.s0)
    }
}
