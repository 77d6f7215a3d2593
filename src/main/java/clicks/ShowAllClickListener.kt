package clicks

import android.view.View
import com.zenvovo.phoneapp.ui.activities.morecustomization.CallButtonsOption
import databinding.CallButtonsBinding

/** Row taps that flip their switch; [kind] 1: the call-buttons "show more options" row. */
class ShowAllClickListener(val kind: Int, val binding: CallButtonsBinding, val activity: CallButtonsOption) : View.OnClickListener {
    override fun onClick(v: View) {
        // The switch's own listener stores the new value and refreshes the preview.
        binding.showMoreSwitch.toggle()
    }
}
