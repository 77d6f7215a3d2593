package app.calllog

import androidx.recyclerview.widget.RecyclerView
import app.calllog.decoration.StickyHeaderDecoration

/** Clears the decoration's cached section titles whenever the adapter's rows change. */
class StickyHeaderObserver(private val decoration: StickyHeaderDecoration) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = decoration.invalidate()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = decoration.invalidate()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = decoration.invalidate()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = decoration.invalidate()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = decoration.invalidate()
}

/** The contact call history keeps its headers in step the same way. */
typealias ContactHistoryObserver = StickyHeaderObserver
