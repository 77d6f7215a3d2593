package app.dialer.listeners

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/** Fills a screen's info dialog; kind 3 is the Backgrounds screen's "how it works" dialog. */
class DialogContent(private val host: Any, private val kind: Int) : (MaterialAlertDialogBuilder) -> Unit {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        val activity = host as Backgrounds
        builder.setTitle(activity.getString(R.string.backgrounds_info_title))
        builder.setMessage(activity.getString(R.string.backgrounds_info_message))
        builder.setPositiveButton(R.string.ok, null)
    }
}
