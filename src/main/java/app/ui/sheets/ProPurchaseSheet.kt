/*
 * Offers Pro from a bottom sheet. newInstance stores the message and the promo in the fragment
 * arguments. onCreateView shows the message and wires the button, which opens JoltProPackages with
 * the promo as the "PROMO" extra and then closes the sheet.
 */
package app.ui.sheets

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

/** Tells the user that a feature needs Pro (msg) and offers the Pro packages, with promo if any. */
class ProPurchaseSheet : BaseBottomSheetFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSheet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pro_purchase_sheet, container, false)
        // requireArguments throws if the sheet was created without newInstance.
        view.findViewById<TextView>(R.id.proMessage).text = requireArguments().getString(ARG_MSG)
        view.findViewById<Button>(R.id.getPro).setOnClickListener {
            startActivity(Intent(requireContext(), JoltProPackages::class.java).putExtra("PROMO", requireArguments().getString(ARG_PROMO)))
            // The sheet is dismissed after the activity is started, so it is not left over the
            // screen it came from.
            dismiss()
        }
        return view
    }

    companion object {
        private const val ARG_MSG = "msg"
        private const val ARG_PROMO = "promo"

        @JvmStatic
        fun newInstance(msg: String, promo: String) = ProPurchaseSheet().apply {
            arguments = Bundle().apply {
                putString(ARG_MSG, msg)
                putString(ARG_PROMO, promo)
            }
        }
    }
}
