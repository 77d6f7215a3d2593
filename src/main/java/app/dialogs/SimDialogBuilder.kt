/*
 * Sets up a "call using" dialog that lists SIM names as single-choice items, with none selected at
 * the start. A tap goes to SimChoiceListener, which shares the selected-SIM and dialog references
 * passed in here.
 */
package app.dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import androidx.appcompat.app.AlertDialog
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import kotlin.jvm.internal.Ref
import recents.RecentCallsAdapter
import models.PhoneAccountItem
import unnamed.ClickHandlerListener

class SimDialogBuilder(val fragment: RecentTabFragment, val simsName: ArrayList<String>, val selectedSim: Ref.ObjectRef<PhoneAccountItem?>, val availableSIMs: ArrayList<PhoneAccountItem>, val dialog: Ref.ObjectRef<AlertDialog?>, val clicked: RecentCallsAdapter.ClickEvent) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val builder = p1 as AlertDialogBuilder
        // Back presses and taps outside the dialog do not close it, so it closes through a SIM
        // choice or the negative button.
        builder.setCancelable(false)
        builder.setTitle(fragment.getString(R.string.dialog_title_call_using))
        builder.setSingleChoiceItems(
                simsName.map { it } .toTypedArray(),
                -1,
                SimChoiceListener(
                        selectedSim,
                        availableSIMs,
                        dialog,
                        fragment,
                        clicked
                )
        )
        builder.setNegativeButton(
                fragment.getString(R.string.cancel_uppercase),
                ClickHandlerListener(
                    ProfileLoader(
                        0
                    )
                )
        )
        return Unit
    }
}
