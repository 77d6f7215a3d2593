package dialer.favourites.actions

import android.view.View
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer

/** Kind 2: the cancel of the video trimmer's progress dialog stops the export and leaves the trimmer. */
class DialogClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val trimmer = target as ActVideoTrimmer
        trimmer.transformer?.cancel()
        trimmer.dialog?.dismiss()
        trimmer.finish()
    }
}
