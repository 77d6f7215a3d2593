package app.ui.click

import profiles.CallProfile

/** A settings row acting for one call profile: the screen that owns it and the actions (bit flags) it offers. */
class ProfileHolder(@JvmField val owner: Any, @JvmField val profile: CallProfile, private val actions: Int) {
    fun canHandle(action: Int): Boolean = actions and action != 0
}
