/*
 * Handles a tap in the SIM chooser: the tapped position picks a phone account, stores it in the
 * shared reference and calls the clicked number with it, and then the dialog held in the other
 * reference is dismissed.
 */
package app.dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import kotlin.jvm.internal.Ref
import recents.RecentCallsAdapter
import recents.RecentCallsAdapter.ClickEvent.NumberAdapterData
import models.PhoneAccountItem

class SimChoiceListener(val selectedSim: Ref.ObjectRef<PhoneAccountItem?>, val availableSIMs: ArrayList<PhoneAccountItem>, val dialog: Ref.ObjectRef<AlertDialog?>, val fragment: RecentTabFragment, val clicked: RecentCallsAdapter.ClickEvent) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, p1: Int) {
        selectedSim.element = availableSIMs[p1]
        if (selectedSim.element != null) {
            fragment.placeCall(
                    (clicked as NumberAdapterData).data.number,
                    selectedSim.element!!.handle
            )
        }
        (dialog.element as AlertDialog?)?.dismiss()
    }
}
