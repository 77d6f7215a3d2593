package clicks

import android.view.View
import customization.BaseActivity
import databinding.CallButtonsBinding

/** Row taps that flip their switch; [kind] 1: the call-buttons "show more options" row. */
class ShowAllClickListener(val kind: Int, val binding: CallButtonsBinding, val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The switch's own listener stores the new value and refreshes the preview.
        binding.showMoreSwitch.toggle()
    }
}
