package com.zenvovo.phoneapp.ui.activities.sounds

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.ExoPlayer
import app.ui.handlers.ViewClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import jolt.CallWaitingSound

/** Previews the call-waiting tone chosen in the settings (call_waiting_sound). */
class CallWaitingSoundActivity : AppCompatActivity() {
    class Binding(val soundName: TextView)

    lateinit var binding: Binding
    val callWaitingSound by lazy { CallWaitingSound(JoltPreference(this)) }
    var mediaPlayer: ExoPlayer? = null

    /** The chosen tone's key, as MyCallService reads it. */
    val soundKey: String
        get() = callWaitingSound.preference.inner.getString("call_waiting_sound", "CALL_WAITING_DEFAULT_SOUND") ?: "CALL_WAITING_DEFAULT_SOUND"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_waiting_sound)
        binding = Binding(findViewById(R.id.soundName))
        binding.soundName.setOnClickListener(ViewClickListener(this, 4))
    }

    /** Stops and releases the preview, and shows the play label again. */
    fun stopPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        binding.soundName.text = getString(R.string.play_call_waiting_sound)
    }

    override fun onStop() {
        stopPlayer()
        super.onStop()
    }
}
