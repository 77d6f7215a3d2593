/*
 * Warns that a feature needs Pro. The warning can send the user to the Pro packages screen or be
 * dismissed.
 */
package app.prodialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

/** Tells that a feature (its title) needs Pro and offers the Pro packages. */
class GetProDialog : DialogFragment() {
    /**
     * A null or empty MESSAGE argument falls back to the default Pro message.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MaterialAlertDialogBuilder(requireContext())
        .setTitle(requireArguments().getString("TITLE"))
        .setMessage(requireArguments().getString("MESSAGE").takeUnless { it.isNullOrEmpty() } ?: getString(R.string.get_pro_message))
        .setPositiveButton(R.string.get_pro) { _, _ -> startActivity(Intent(requireContext(), JoltProPackages::class.java)) }
        .setNegativeButton(R.string.cancel, null)
        .create()

    companion object {
        // Build the dialog only through newInstance: onCreateDialog calls requireArguments(),
        // which throws if no Bundle was set.
        @JvmStatic
        fun newInstance(title: String, message: String) = GetProDialog().apply {
            // The texts go in the arguments Bundle, not in fields, so a recreated fragment still
            // has them.
            arguments = Bundle().apply { putString("TITLE", title); putString("MESSAGE", message) }
        }
    }
}
