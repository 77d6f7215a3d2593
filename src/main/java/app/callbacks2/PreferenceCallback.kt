package app.callbacks2

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AutoRedialSetting
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import deferred.LazyValue
import deferred.ValueProvider
import interop.TokenSource
import java.io.Serializable
import pickers.MediaPickerFragment
import playback.ValueConsumer
import session.TokenSession
import subtitles.CueEncoder
import subtitles.CueExtractor
import subtitles.CueGroup

class PreferenceCallback(val target: Any, val kind: Int) :
    androidx.media3.exoplayer.j_2.a_2, ValueConsumer, LazyValue.Handler, Preference.d_2,
    ActivityResultCallback<Any?> {
    override fun handle(provider: ValueProvider) {
        val b = target as TokenSession

        // Locks on the session, so the provider swap, refresh and listener attachment form one
        // step for other code locking on it.
        synchronized(b) {
            val tokenSource = provider.get() as TokenSource
            b.provider = tokenSource
            b.refresh()
            b.provider.addListener(b.listener)
        }
    }

    override fun accept(obj: Any?) {
        val b = target as CueExtractor
        val cueGroup = obj as CueGroup
        b.javaClass
        val startTimeUs = cueGroup.startTimeUs
        b.encoder.javaClass
        // Every cue group is kept in samples. It is written only when no seek time is set or it
        // ends at or after the seek time.
        val data = CueEncoder.encode(cueGroup.cues, cueGroup.durationUs)
        val sample = CueExtractor.Sample(startTimeUs, data)
        b.samples.add(sample)
        val seekTimeUs = b.seekTimeUs
        // -9223372036854775807 marks an unset time
        if (seekTimeUs == -9223372036854775807L || cueGroup.endTimeUs >= seekTimeUs) {
            b.writeSample(sample)
        }
    }

    override fun onActivityResult(obj: Any?) {
        val b = target as MediaPickerFragment
        val uri = obj as Uri?
        if (uri != null) {
            b.onMediaPicked(uri)
        }
    }

    override fun f(preference: Preference, serializable: Serializable?): Boolean {
        // Kind 3 routes to AutoRedialSetting. Every other kind routes to SettingsFragment.
        when (kind) {
            3 -> {
                return AutoRedialSetting.handlePreferenceChange(target as AutoRedialSetting, preference, serializable)
            }

            else -> {
                return SettingsFragment.handlePreferenceChange(target as SettingsFragment, preference, serializable)
            }
        }
    }
}
