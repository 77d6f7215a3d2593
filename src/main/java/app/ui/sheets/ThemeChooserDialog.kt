package app.ui.sheets

import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.utils.utilities.DhunUtil

/** Lets the user pick the call-screen theme: a preset or an own image. */
class ThemeChooserDialog : BaseBottomSheetFragment() {
    sealed class Action {
        class PickImage : Action()
        class PickPreset : Action()
    }

    fun interface ActionListener {
        fun onAction(action: Action)
    }

    lateinit var actionListener: ActionListener
    lateinit var dhunUtil: DhunUtil

    fun closeSheet() = dismissAllowingStateLoss()
}
