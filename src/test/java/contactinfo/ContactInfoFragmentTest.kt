/*
 * Checks that ContactInfoFragment, given a number under the "NUMBER" argument, shows the matching
 * contact's name and the status served by CallStatusServer, and hides the status card and the name
 * for an unknown number with no status. Each fragment is added to a freshly started activity. The
 * server's answer is static state that the test sets before showing a fragment.
 */
package contactinfo

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import callstatus.ApiResponse
import callstatus.CallStatusServer
import com.zenvovo.phoneapp.data.model.CallStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

@RunWith(RobolectricTestRunner::class)
class ContactInfoFragmentTest {
    // CallStatusServer.answer is static, so it is cleared after each test to keep a later test
    // from getting this test's answer.
    @After
    fun reset() { CallStatusServer.answer = null }

    private fun show(number: String) = ContactInfoFragment().apply { arguments = bundleOf("NUMBER" to number) }.also {
        start<AppCompatActivity>().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /** F04.58, F04.57: the caller's contact name and shared status; an unknown number without a status hides both. */
    @Test
    fun nameAndStatus() {
        SystemProviders.install()
        grantPhone()
        addContact(1, "Ann", "", "555")
        CallStatusServer.answer = { ApiResponse(it == "getCallStatus", "", CallStatus("*", "Busy")) }
        val known = show("555")
        // The status arrives after the fragment is shown, so the test polls the main looper until
        // the card appears.
        until { known.statusCard!!.visibility == View.VISIBLE }
        assertEquals(listOf("Ann", "*", "Busy"), listOf(known.nameView, known.emojiView, known.statusView).map { it!!.text.toString() })
        CallStatusServer.answer = null
        // Forcing the card visible first makes the wait prove the fragment hides it, not merely
        // that it started hidden.
        val unknown = show("999").apply { statusCard!!.visibility = View.VISIBLE }
        until { unknown.statusCard!!.visibility == View.GONE }
        assertEquals(View.GONE, unknown.nameView!!.visibility)
    }
}
