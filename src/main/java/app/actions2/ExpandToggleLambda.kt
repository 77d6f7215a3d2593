/*
 * Case 0 hands a note list and the database connection to the cache's entity adapter. Every other
 * case handles a click on an expandable row. It flips the row item's expanded flag, rotates the
 * arrow, and animates the options panel's height over 200 ms, from zero to its measured height or
 * from its current height to zero. Afterwards it reports the toggled item to the adapter, and any
 * exception from that report is printed rather than thrown.
 */
package app.actions2

import android.animation.ValueAnimator
import android.view.View
import app.adapter.CollapseListener
import app.adapter.ExpandableAdapter
import app.adapter.OptionsHeightUpdater
import app.database.ContactsQuery
import notes.NoteItem
import app.ui.events.AnimatorUpdateHandler

/** Writes a list through [NotesCache] (case 0) or toggles an expandable row's options (other cases). */
class ExpandToggleLambda(val caseIndex: Int, val target: Any?, val param: Any?) :
    Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        return when (caseIndex) {
            0 -> {
                val generated = target as NotesCache
                val entities = param as List<NoteItem>
                p1 as ContactsQuery
                generated.entityAdapter.f(p1, entities)
                Unit
            }
            else -> {
                val adapter = target as ExpandableAdapter
                val holder = param as ExpandableAdapter.ExpandableViewHolder
                p1 as View
                // The item is looked up by the holder's current adapter position at click time, so
                // it matches the row now bound rather than the one bound when the listener was
                // made.
                val item = adapter.getItem(holder.bindingAdapterPosition)
                item.expanded = !item.expanded
                val binding = holder.binding
                val optionsLayout = binding.options
                val header = binding.arrow

                // Clears any view animation still attached to the panel before a new one starts.
                optionsLayout.clearAnimation()
                header.animate()
                    .rotation(if (item.expanded) 180f else 0f)
                    .setDuration(200)
                    .start()

                if (item.expanded) {
                    // Measure the options at full width to learn the height to expand to.
                    val width = (optionsLayout.parent as View).width
                    val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    // A height spec of 0 is the UNSPECIFIED mode, so the panel reports its full
                    // natural height at the parent's exact width.
                    optionsLayout.measure(widthSpec, 0)
                    val targetHeight = optionsLayout.measuredHeight

                    // The height is set to zero before the panel becomes visible, so it grows from
                    // nothing instead of flashing at full size.
                    optionsLayout.layoutParams.height = 0
                    optionsLayout.visibility = View.VISIBLE

                    val anim = ValueAnimator.ofInt(0, targetHeight)
                    anim.addUpdateListener(OptionsHeightUpdater(optionsLayout))
                    anim.duration = 200
                    anim.start()
                } else {
                    // Collapsing starts from the laid-out height, so a panel that is half expanded
                    // shrinks from where it is.
                    val initialHeight = optionsLayout.height
                    val anim = ValueAnimator.ofInt(initialHeight, 0)
                    anim.addUpdateListener(AnimatorUpdateHandler(optionsLayout, 1))
                    anim.addListener(CollapseListener(optionsLayout))
                    anim.duration = 200
                    anim.start()
                }

                // Errors from the callback are printed and swallowed.
                try {
                    // The item is fetched again by position, so the callback gets the item whose
                    // flag was just flipped.
                    adapter.onItemToggled(adapter.getItem(holder.bindingAdapterPosition))
                    Result.success(Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure<Unit>(e)
                }
                // The success or failure result is dropped, and the callback always returns Unit.
                Unit
            }
        }
    }
}
