package activity

import androidx.appcompat.widget.Toolbar
import base.ContextHolder

/** Base of the screens that talk to Play Billing. */
open class BaseBillingActivity : ContextHolder() {
    /** The toolbar titled with the screen's label. */
    fun setupToolbar(toolbar: Toolbar) = setupToolbar(toolbar, title.toString())
}
