package contacts

import models.Contact

class DuplicateFilter(
    private val contact: Contact,
    private val callback: (MutableList<Contact>) -> Unit,
    private val addOriginal: Boolean
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val contacts = arg as ArrayList<Contact>
        val duplicates = contacts.filter {
            // The contact itself is excluded by id. Other contacts are compared only by their
            // comparison keys.
            it.id != contact.id && it.comparisonKey() == contact.comparisonKey()
        }.toMutableList()
        if (addOriginal) {
            duplicates.add(contact)
        }
        callback(duplicates)
        return Unit
    }
}
