package app.calllog.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a day header above the first row of each section and keeps the current section's header
 * pinned to the top while scrolling; the next header pushes it up.
 */
class StickyHeaderDecoration(private val headers: HeaderSource?) : RecyclerView.ItemDecoration() {
    /** Section title of a row; rows with equal titles share one header, null rows have none. */
    interface HeaderSource {
        fun getHeaderTitle(position: Int): String?
    }

    private val titles = SparseArray<String?>()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val backPaint = Paint().apply { color = Color.WHITE }

    /** Drops the cached titles after the adapter's rows changed. */
    fun invalidate() = titles.clear()

    private fun title(position: Int): String? {
        if (titles.indexOfKey(position) < 0) titles.put(position, headers?.getHeaderTitle(position))
        return titles.get(position)
    }

    private fun startsSection(position: Int) =
        position != RecyclerView.NO_POSITION && title(position) != null &&
            (position == 0 || title(position) != title(position - 1))

    private fun height(parent: RecyclerView) = (32 * parent.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (startsSection(parent.getChildAdapterPosition(view))) outRect.top = height(parent)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val h = height(parent)
        textPaint.textSize = h * 0.45f
        var sticky: String? = null
        var stickyBottom = h
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            if (sticky == null) sticky = title(position)
            if (startsSection(position) && child.top > 0) {
                drawHeader(c, parent, title(position)!!, child.top)
                if (child.top - h < h) stickyBottom = child.top - h
            }
        }
        sticky?.let { drawHeader(c, parent, it, stickyBottom) }
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, text: String, bottom: Int) {
        val h = height(parent)
        c.drawRect(0f, (bottom - h).toFloat(), parent.width.toFloat(), bottom.toFloat(), backPaint)
        c.drawText(text, parent.paddingLeft + h / 2f, bottom - h * 0.3f, textPaint)
    }
}
