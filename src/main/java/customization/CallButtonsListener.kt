package customization

import com.zenvovo.phoneapp.data.model.CallButtonStyle
import com.zenvovo.phoneapp.ui.activities.morecustomization.CallButtonsOption

/** A style tapped in the call-buttons grid: stores it and shows it. */
class CallButtonsListener(val activity: CallButtonsOption, val styles: List<CallButtonStyle>) : (CallButtonStyle) -> Unit {
    override fun invoke(style: CallButtonStyle) {
        activity.preferences.style = style.name
        activity.refreshOptions()
    }
}
