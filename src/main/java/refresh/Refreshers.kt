package refresh

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** Contacts changed: the contacts tab reloads. */
class ContactsRefresher(private val activity: DialerActivityv2, private val kind: Int) : Runnable {
    override fun run() = activity.navHistoryRepo.reloadContacts()
}

/** Contacts changed (favourites are starred contacts): the lists depending on contacts reload. */
class FavouritesRefresher(private val activity: DialerActivityv2, private val kind: Int) : Runnable {
    override fun run() = activity.navHistoryRepo.reloadContacts()
}
