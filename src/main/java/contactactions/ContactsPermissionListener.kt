/*
 * Handles a permission result for the contacts tab. If every permission was granted, it deletes
 * each selected contact as a raw contact and reloads the list. If any permission was denied, it
 * only shows a toast.
 */
package contactactions

import android.content.ContentUris
import android.provider.ContactsContract.RawContacts
import app.util.AppUtils
import biz.ctunes.ctunesdialer.fragments.ContactsFragment
import com.zenvovo.phoneapp.R
import permissionrequest.PermissionHandler
import permissionresult.PermissionResult
import requests.BaseRequest

/** Deletes the contacts selected on the contacts tab once the contacts may be written. */
class ContactsPermissionListener(private val request: BaseRequest, private val fragment: ContactsFragment) : PermissionHandler.Listener {
    override fun onPermissionsResult(results: List<PermissionResult>) {
        // Stops if the fragment is detached.
        val context = fragment.context ?: return
        if (results.any { it !is PermissionResult.Granted }) {
            AppUtils.showToast(context, context.getString(R.string.allow_permission))
            return
        }
        val resolver = context.contentResolver
        fragment.contactsAdapter().selectedContacts().forEach {
            // The id is appended to the raw-contacts URI, so id 42 deletes raw contact 42.
            resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, it.id.toLong()), null, null)
        }
        fragment.loadContacts()
    }
}
