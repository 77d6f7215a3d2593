/*
 * Runs one of several tasks on a shared target, chosen by kind. Kind 1 runs an analytics event
 * behind CrashShield, which skips the work once the event class is flagged as crashing and hands
 * any throwable to its handler instead of letting it propagate. Kinds other than 0 and 1 fill the
 * header of a ContactDetailActivity: set up the views, show the display name with an optional
 * nickname, hide the name when no structured name part or organization is set, then build the
 * header and load the photo.
 */
package app.callbacks2

import app.contacts.ContactImageLoader
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.dialer.listeners.AnalyticsEvent as EventTask
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashShield
import stubs.Marker
import app.util.AppUtils

class ContactRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        val b = target
        when (kind) {
            0 -> {
                (b as Marker).javaClass
                throw NullPointerException()
            }

            1 -> {
                val e = b as EventTask
                // Once the class is flagged as crashing, later runs return without calling run.
                if (CrashShield.isObjectCrashing(EventTask::class.java)) return
                try {
                    e.run()
                    return
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(th, EventTask::class.java)
                    return
                }
            }

            else -> {
                val contactDetailActivity = b as ContactDetailActivity

                contactDetailActivity.setupViews()

                // With a null contact, everything after setupViews is skipped and the header keeps
                // its default content.
                contactDetailActivity.contact?.let { contact ->
                    var name = contact.getNameToDisplay()
                    if (contactDetailActivity.contact!!.nickname.isNotEmpty()) {
                        // Example: display name "Ann Lee" with nickname "Annie" becomes "Ann Lee
                        // (Annie)".
                        name = "$name (${contactDetailActivity.contact!!.nickname})"
                    }

                    contactDetailActivity.getBinding().contactName.isSelected = true
                    contactDetailActivity.getBinding().contactName.text = name

                    contactDetailActivity.applyNameStyle(contactDetailActivity.getBinding().contactName, name)

                    // The name view is shown only when the text is non-empty and at least one
                    // structured field is set. A contact with only a nickname therefore keeps it
                    // hidden.
                    AppUtils.beVisibleIf(
                        contactDetailActivity.getBinding().contactName,
                        name.isNotEmpty() && (
                                contactDetailActivity.contact!!.prefix.isNotEmpty() ||
                                        contactDetailActivity.contact!!.firstName.isNotEmpty() ||
                                        contactDetailActivity.contact!!.middleName.isNotEmpty() ||
                                        contactDetailActivity.contact!!.surname.isNotEmpty() ||
                                        contactDetailActivity.contact!!.suffix.isNotEmpty() ||
                                        !contactDetailActivity.contact!!.organization.isEmpty()
                                )
                    )

                    contactDetailActivity.setupHeader()

                    // A null photo URI is passed as an empty string, along with the display name.
                    ContactImageLoader.loadPhoto(
                        contactDetailActivity.contact?.photoUri ?: "",
                        contactDetailActivity.getBinding().contactImage, contactDetailActivity.contact!!.getNameToDisplay()
                    )
                }
            }
        }
    }
}
