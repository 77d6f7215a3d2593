package activity

import androidx.appcompat.widget.Toolbar
import base.ContextHolder

/** Base of the screens that talk to Play Billing. */
abstract class BaseBillingActivity : ContextHolder() {
    /** The toolbar titled with the screen's label. */
    fun setupToolbar(toolbar: Toolbar) = setupToolbar(toolbar, title.toString())

    /** Asks Play for what the user bought, once billing is connected. */
    abstract fun updateSubscriptions()

    /** Shows why the purchases cannot be listed. */
    abstract fun showError(message: String)
}
