package app.listeners

/** A target that ViewClickListener kind 0 notifies of a click. */
interface ClickActionTarget {
    fun onClicked()
}

/** A target that DelayedActionRunnable kind 0 notifies when its delay has passed. */
interface DelayedActionTarget {
    fun onDelayedAction(elapsed: Boolean)
}
