/*
 * Groups callbacks whose handlers live on the target object. When a deferred token provider
 * becomes available, the TokenSession adopts it, refreshes, and subscribes its listener, all while
 * holding the session's monitor. Cue groups are encoded into samples, stored, and written once
 * they reach the seek time. Picked media URIs go to MediaPickerFragment, and preference changes go
 * to the auto-redial handler or the general settings handler.
 */
package app.callbacks2

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AutoRedialSetting
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import deferred.DeferredValue as LazyValue
import deferred.ValueProvider
import interop.TokenSource
import java.io.Serializable
import pickers.MediaPickerFragment
import androidx.media3.common.util.Consumer as ValueConsumer
import session.TokenSession
import androidx.media3.extractor.text.CueEncoder
import subtitles.CueExtractor
import androidx.media3.extractor.text.CuesWithTiming as CueGroup

class PreferenceCallback(val target: Any, val kind: Int) :
    androidx.media3.exoplayer.j_2.a_2, ValueConsumer<Any>, LazyValue.Callback, Preference.OnPreferenceChangeListener,
    ActivityResultCallback<Any?> {
    override fun onAvailable(provider: ValueProvider) {
        val b = target as TokenSession

        // Other code synchronized on the session cannot see the new provider until refresh and
        // listener registration have finished.
        synchronized(b) {
            val tokenSource = provider.get() as TokenSource
            b.provider = tokenSource
            b.refresh()
            b.provider.addListener(b.listener)
        }
    }

    override fun accept(obj: Any) {
        val b = target as CueExtractor
        val cueGroup = obj as CueGroup
        b.javaClass
        val startTimeUs = cueGroup.startTimeUs
        b.encoder.javaClass
        val data = b.encoder.encode(cueGroup.cues, cueGroup.durationUs)
        val sample = CueExtractor.Sample(startTimeUs, data)
        // Every sample stays in samples even when it is not written right away.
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

    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        val serializable = value as Serializable?
        when (kind) {
            // Kind 3 routes to the auto-redial screen, and every other kind assumes a
            // SettingsFragment target. The Boolean returned tells the preference whether to keep
            // the new value.
            3 -> {
                return AutoRedialSetting.handlePreferenceChange(target as AutoRedialSetting, preference, serializable)
            }

            else -> {
                return SettingsFragment.handlePreferenceChange(target as SettingsFragment, preference, serializable)
            }
        }
    }
}
