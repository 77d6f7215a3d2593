/*
 * Draws a day header above the first call of each day in a RecyclerView of managed calls. The
 * header positions are worked out lazily from the adapter's calls and cached. getItemOffsets uses
 * them to reserve space, and onDraw uses them to place the text. invalidate must be called
 * whenever the list changes, or stale positions stay in use.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.formatDate
import models.ManagedCallItem

/** Puts a date header above the first managed call of each day. */
class ManagedCallsDecoration(private val adapter: RecyclerView.Adapter<*>?) : RecyclerView.ItemDecoration() {
    private val headerHeight = 64
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 36f; color = 0xFF757575.toInt() }
    private var headers: Map<Int, String>? = null

    /** Forgets the header positions; the next pass works them out from the adapter's calls. */
    fun invalidate() {
        headers = null
    }

    private fun headers(): Map<Int, String> = headers ?: run {
        // A null adapter, or one that is not a CallsSource, yields no headers.
        val calls = (adapter as? CallsSource)?.calls().orEmpty()
        val found = HashMap<Int, String>()
        var last = ""
        calls.forEachIndexed { i, call ->
            val day = formatDate(call.time, "dd MMM yyyy")
            // Only a change from the previous call's day starts a header, so days A, A, B give
            // headers at positions 0 and 2; a day that comes back after another day gets a second
            // header.
            if (day != last) found[i] = day
            last = day
        }
        found.also { headers = it }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && headers().containsKey(position)) outRect.top = headerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val title = headers()[parent.getChildAdapterPosition(child)] ?: continue
            // The text baseline sits 16 px above the child's top, inside the 64 px gap that
            // getItemOffsets reserved.
            c.drawText(title, child.left + 16f, child.top - 16f, paint)
        }
    }

    /** An adapter that shows managed calls. */
    interface CallsSource {
        fun calls(): List<ManagedCallItem>
    }
}
