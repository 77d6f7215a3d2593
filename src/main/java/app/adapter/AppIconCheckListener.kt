/*
 * Passes the icon at the holder's current position to onIconSelected when the user presses the
 * radio button, skipping changes made in code during binding. If the lookup or callback fails, its
 * stack trace is printed instead of the exception propagating.
 */
package app.adapter

import android.widget.CompoundButton

class AppIconCheckListener(
    private val adapter: AppIconAdapter,
    private val holder: AppIconAdapter.AppIconViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(b: CompoundButton?, isChecked: Boolean) {
        with(adapter) {
            with(holder) {
                if (b?.isPressed == true) {
                    try {
                        onIconSelected.invoke(currentList[bindingAdapterPosition])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
