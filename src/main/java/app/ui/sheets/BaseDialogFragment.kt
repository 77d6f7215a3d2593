package app.ui.sheets

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zenvovo.phoneapp.R

/** Base of the app's centred dialogs. */
open class BaseDialogFragment : DialogFragment() {
    /** Applies the app's dialog style; called from onCreate. */
    fun initDialog() {
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
    }
}

/** Once a dialog shows, its window spans the screen's width. */
class DialogShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        (dialog as Dialog).window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
