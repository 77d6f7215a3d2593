/*
 * Runs a delayed action: kind 0 moves ControlsAnimator to state 2, and any other kind reloads the
 * contact in ContactDetailActivity.
 */
package app.ui.events

class DelayedActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as ControlsAnimator).setState(2)
            }

            else -> {
                val activity = target as com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
                activity.loadContact()
            }
        }
    }
}
