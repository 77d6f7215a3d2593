package profiles

import android.net.Uri

/** How a call should ring under a profile: tune (null for the silent tune), volume 0..1, vibration. */
class RingtoneSettings(@JvmField val id: Int) {
    var ringtoneUri: Uri? = null
    var volume: Float = 1f
    var vibrate: Boolean = true
    var silent: Boolean = false
    /** 0 ring, 1 vibrate only, 2 silent. */
    var mode: Int = 0
}
