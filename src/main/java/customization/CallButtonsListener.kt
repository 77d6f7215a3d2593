package customization

import com.zenvovo.phoneapp.data.model.CallButtonStyle

/** A style tapped in the call-buttons grid: stores it and shows it. */
class CallButtonsListener(val activity: BaseActivity, val styles: List<CallButtonStyle>) : (CallButtonStyle) -> Unit {
    override fun invoke(style: CallButtonStyle) {
        activity.preferences.style = style.name
        activity.refreshOptions()
    }
}
