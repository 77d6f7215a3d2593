/*
 * When invoked, looks up the contact for the stored number through the owner's getContactByNumber
 * and passes whatever it returns to the callback.
 */
package app.contacts

import app.dialogs.DialogNavigationHandler

class NumberLookupTask(
    @JvmField val callback: DialogNavigationHandler,
    @JvmField val owner: ContactStore,
    @JvmField val number: String,
) : () -> Any? {

    override fun invoke(): Any? {
        callback.invoke(owner.getContactByNumber(number))
        return Unit
    }
}
