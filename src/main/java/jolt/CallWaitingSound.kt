package jolt

import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import javax.inject.Inject

/** The call-waiting tones bundled as assets (call_waiting/<name>.mp3); the chosen one is in the settings. */
class CallWaitingSound @Inject constructor(val preference: JoltPreference) {
    fun assetPath(soundName: String): String = "call_waiting/$soundName.mp3"
}
