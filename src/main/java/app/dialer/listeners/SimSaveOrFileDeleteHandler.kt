/*
 * Runs one of two callbacks chosen by kind: 0 saves the preferred account chosen for each selected
 * contact entry in a SimAdapter and then shows a toast, and any other kind deletes a file by id
 * through a Google Drive client and reports the result as a Boolean to the callback it was given.
 */
package app.dialer.listeners

import com.google.api.services.drive.Drive
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.dialer.adapters.SimAdapter
import app.dialer.util.getAccountRepository
import app.util.AppUtils

class SimSaveOrFileDeleteHandler (
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val contactAdapter = target as SimAdapter
                val activity = payload as ContactDetailActivity
                val selection = contactAdapter.selectedAccounts

                // With nothing selected, nothing is saved and no toast appears; a null account
                // passes a null handle to setPreferredAccount.
                if (selection.isNotEmpty()) {
                    for ((contactData, account) in selection) {
                        val repo = activity.getAccountRepository()
                        repo.setPreferredAccount(contactData.value, account?.handle)
                    }
                    AppUtils.showToast(activity, activity.getString(2132084497))
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Boolean) -> Unit
                val fileId = payload as String
                val drive = p1 as Drive?
                try {
                    // The callback receives true only after execute returns; a null Drive or any
                    // exception from the delete gives false instead.
                    if (drive != null) {
                        // Delete the file
                        drive.files().delete(fileId).execute()
                        AppUtils.log("File with ID: $fileId deleted successfully.")
                        callback.invoke(true)
                    }
                    else {
                        callback.invoke(false)
                    }
                } catch (e: Exception) {
                    AppUtils.log("Unable to delete file with ID: $fileId. Error: ")
                    e.printStackTrace()
                    callback.invoke(false)
                }
            }
        }
    }
}
