/*
 * Looks up the stored group whose id equals groupId, giving null when none matches, and posts the
 * result to callback on the main thread.
 */
package contacts

import helpers.ContactsHelper
import android.os.Handler
import android.os.Looper
import models.Group

class GroupLookupTask(
    private val helper: ContactsHelper,
    private val groupId: Long?,
    private val callback: (Group?) -> Unit
) : () -> Unit {
    override fun invoke() {
        val group = helper.getStoredGroups().firstOrNull { it.id == groupId }
        Handler(Looper.getMainLooper()).post { callback(group) }
    }
}
