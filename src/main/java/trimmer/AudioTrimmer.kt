package trimmer

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer

/** How the trimmer limits the selection: [MIN_MAX_DURATION] keeps it between durations[0] and durations[1] seconds. */
enum class TrimMode { DEFAULT, FIXED_DURATION, MIN_DURATION, MIN_MAX_DURATION }

/** Opens the audio trimmer on the audio at [uri]; the trimmed file comes back to the launcher. */
class AudioTrimmer(val uri: String) {
    class Config {
        var mode = TrimMode.DEFAULT
        var durations = longArrayOf()
        var showPreview = true
    }

    val config = Config()

    fun start(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(
            Intent(activity, ActAudioTrimmer::class.java)
                .putExtra("trim_video_uri", uri)
                .putExtra("trim_mode", config.mode.name)
                .putExtra("trim_durations", config.durations)
                .putExtra("show_preview", config.showPreview)
        )
    }
}
