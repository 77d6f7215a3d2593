/*
 * Builds the Pro upsell alert from a title and message kept in the fragment arguments, so the
 * fragment manager can recreate it with the same text; its positive button opens the Pro packages
 * screen.
 */
package dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

/** Says that a feature needs Pro; "Go Pro" opens the Pro packs. */
class ProUpgradeDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was created without newInstance.
        val args = requireArguments()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(R.string.pro_heading) { _, _ -> startActivity(Intent(requireContext(), JoltProPackages::class.java)) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        /**
         * Use this factory rather than the constructor, because onCreateDialog reads both
         * arguments.
         */
        @JvmStatic
        fun newInstance(title: String, message: String) = ProUpgradeDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
        }
    }
}
