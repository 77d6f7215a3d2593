package pickers

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.callbacks2.PreferenceCallback

/** Opens the system picker for a media type; a picked item is handed to onPicked. */
class MediaPickerFragment : Fragment() {
    var onPicked: ((Uri) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    private val onResult = PreferenceCallback(this, 0) as ActivityResultCallback<Uri?>
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent(), onResult)

    /** Asks for one item of [mimeType], an image or video type. */
    fun pick(mimeType: String) = picker.launch(mimeType)

    fun onMediaPicked(uri: Uri) {
        onPicked?.invoke(uri)
    }
}
