/*
 * Forwards a tap on an answer style row to onStyleSelected with the style at the holder's current
 * position, catching and dropping any exception, such as one from an out-of-range position.
 */
package app.adapter

import android.view.View

class AnswerStyleClickListener(
    private val adapter: AnswerStyleAdapter,
    private val holder: AnswerStyleAdapter.AnswerStyleViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        with(adapter) {
            with(holder) {
                val position = bindingAdapterPosition
                try {
                    onStyleSelected.invoke(styles[position], position)
                } catch (e: Exception) {}
            }
        }
    }
}
