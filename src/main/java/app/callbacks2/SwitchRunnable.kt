/*
 * Kind 0 registers for the audio-becoming-noisy broadcast, which is sent when output is about to
 * leave headphones, and ReceiverRunnable kind 0 unregisters it. Any other kind saves the emoji
 * keyboard's recent and variant emoji.
 */
package app.callbacks2

import android.content.IntentFilter
import android.media.AudioManager
import emoji.EmojiKeyboard

class SwitchRunnable(val payload: Any, val kind: Int) : Runnable {
    override fun run() {
      when (kind) {
          0 -> {
              val b = payload as androidx.media3.exoplayer.a_2

              val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
              b.a.registerReceiver(b.b, intentFilter)
          }
          else -> {
              val b = payload as EmojiKeyboard

              b.recentEmoji.persist()
              b.variantEmoji.persist()
          }
      }
    }
}
