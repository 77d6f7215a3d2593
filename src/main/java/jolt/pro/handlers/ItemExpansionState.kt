package jolt.pro.handlers

/** A quick-fix row of the support screen: the fix [action] it runs, and whether it is expanded. */
data class ItemExpansionState(val action: String, var expanded: Boolean = false)
