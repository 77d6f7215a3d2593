/*
 * Starts the system content picker once, passes every result to CallbackAdapter, and closes on
 * cancel; onMediaPicked returns the chosen URI to the caller with read access.
 */
package media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import jobs.CallbackAdapter

/** Lets the user pick an image or a video; RESULT_OK carries its URI as data, a cancel just closes. */
class ActivityMediaPicker : AppCompatActivity() {
    /**
     * Registered as the activity is constructed, since a launcher cannot be registered once the
     * activity has started.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        CallbackAdapter(this).onActivityResult(uri)
        if (uri == null) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the picker is already open, so it is not started a second time after
        // recreation.
        if (savedInstanceState == null) picker.launch(intent.getStringExtra(EXTRA_TYPE) ?: "image/*")
    }

    fun onMediaPicked(uri: Uri) {
        // The read grant lets the calling activity open the content URI it receives.
        setResult(Activity.RESULT_OK, Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        finish()
    }

    companion object {
        const val EXTRA_TYPE = "media_type"
    }
}
