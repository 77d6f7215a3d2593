/*
 * Forwards a radio change in an answer style row to the adapter's onStyleSelected, but only while
 * the button is pressed, so checks set in code during binding are ignored. Any exception from the
 * position lookup or the callback is caught and dropped.
 */
package app.adapter

import android.widget.CompoundButton

class AnswerStyleCheckListener(
    private val adapter: AnswerStyleAdapter,
    private val holder: AnswerStyleAdapter.AnswerStyleViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        with(adapter) {
            with(holder) {
                if (buttonView?.isPressed == true) {
                    val position = bindingAdapterPosition
                    try {
                        onStyleSelected.invoke(styles[position], position)
                    } catch (e: Exception) {}
                }
            }
        }
    }
}
