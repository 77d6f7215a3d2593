package app.runnables

import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/** Runs on the UI thread; kind 2 shows the rows loaded for the contact detail screen. */
class ContactListUpdater(private val kind: Int, private val activity: ContactDetailActivity, private val rows: List<Any?>) : Runnable {
    override fun run() {
        activity.contactActions = rows.filterIsInstance<app.model.ContactAction>()
        activity.refreshContactViews()
    }
}
