package app.contacts

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract

object ContactActions {
    /** Opens the contacts app's new-contact form, with [number] filled in when given. */
    @JvmStatic
    fun addContact(context: Context, number: String?) {
        val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        if (!number.isNullOrEmpty()) intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
        context.startActivity(intent)
    }
}
