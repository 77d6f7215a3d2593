package tasks

import app.models.ContactData
import contactinfo.ContactInfoFragment

/** Runs on the UI thread; kind 4 shows the contact's name on the contact info screen (hidden without a contact). */
class ContactUiRunnable(private val kind: Int, private val contact: ContactData?, private val fragment: ContactInfoFragment) : Runnable {
    override fun run() {
        val nameView = fragment.nameView ?: return
        nameView.text = contact?.name
        nameView.visibility = if (contact == null) android.view.View.GONE else android.view.View.VISIBLE
    }
}
