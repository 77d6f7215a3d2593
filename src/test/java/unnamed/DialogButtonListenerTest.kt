/*
 * Checks that DialogButtonListener and ClickHandlerListener both call their handler with the
 * clicked dialog, and that ClickHandlerListener throws NullPointerException when the dialog is
 * null.
 */
package unnamed

import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DialogButtonListenerTest {
    /**
     * A do-nothing dialog whose identity in seen shows exactly what each handler received.
     */
    private val dialog = object : DialogInterface {
        override fun cancel() {}
        override fun dismiss() {}
    }

    /** F01.56: every button runs the handler with the dialog; a typed handler of Any? fits too. */
    @Test
    fun runsHandlerWithDialog() {
        val seen = ArrayList<Any?>()
        val handler: (Any?) -> Any? = { seen.add(it) }
        // Different buttons are used, yet seen gets the same dialog twice, so the button does not
        // change what the handler receives.
        DialogButtonListener(handler).onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        ClickHandlerListener(handler).onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf<Any?>(dialog, dialog), seen)
    }

    @Test
    fun clickHandlerListenerRejectsNullDialog() {
        assertThrows(NullPointerException::class.java) {
            ClickHandlerListener { }.onClick(null, DialogInterface.BUTTON_NEGATIVE)
        }
    }
}
