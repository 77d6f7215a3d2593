/*
 * Keeps the managed-calls decoration in step by invalidating it whenever the adapter reports a
 * change, an update, an insert or a removal.
 */
package app.ui.handlers

import androidx.recyclerview.widget.RecyclerView
import decoration.ManagedCallsDecoration

/** Keeps the managed-calls date headers in step with the adapter's data. */
class DecorationRefreshObserver(private val decoration: ManagedCallsDecoration) : RecyclerView.AdapterDataObserver() {
    /**
     * The positions and counts are ignored; each event invalidates the whole decoration.
     */
    override fun onChanged() = decoration.invalidate()
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = decoration.invalidate()
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = decoration.invalidate()
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = decoration.invalidate()
}
