/*
 * Runs one of two callbacks by selector: 0 deletes the recent-call items whose selection flag is
 * set and leaves selection mode, and any other value stores the given AlertDialog on a
 * ContactListDialog.
 */
package app.dialogs

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import contactlist.ContactListDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SimSelectionHandler(val target: Any?, val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(selector) {
            0 -> {
                val f = target as RecentTabFragment
                val viewModel = f.viewModel
                val adapter = f.adapter!!
                // Collect the items whose selection flag is set
                val selected = adapter.selectedItems.entries.filter { d -> d.value }
                        .map {
                            // Each key is converted to Int and used as a position in
                            // itemSource.items, so it must be a valid index; for example, entries
                            // {2=true, 5=false} select only items[2].
                            adapter.itemSource.items[it.key.toInt()]
                        }
                // The list is built before the coroutine starts, so it holds the selection as it
                // was at confirm time; selection mode ends right away without waiting for the
                // delete.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.deleteSelected(selected)
                }
                f.viewModel.selectionMode.value = false
            }
            else -> {
                val contactListDialog = target as ContactListDialog
                val p1 = p1 as AlertDialog
                contactListDialog.alertDialog = p1
            }
        }
        return Unit
    }
}
