package app.viewmodel

import app.model.ContactGroup

/** Orders groups by name, ignoring case. */
class GroupComparator<T : ContactGroup> : Comparator<T> {
    override fun compare(a: T, b: T) = a.name.compareTo(b.name, ignoreCase = true)
}
