package base

import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R

/** Base of the app's bottom sheets. */
open class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    /** Applies the app's bottom-sheet style; called from onCreate. */
    fun initSheet() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetTheme)
    }
}
