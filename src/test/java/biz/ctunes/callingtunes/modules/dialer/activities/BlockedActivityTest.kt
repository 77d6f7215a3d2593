package biz.ctunes.callingtunes.modules.dialer.activities

import app.calllog.ActionDialogLambda
import app.calllog.model.CallRecord
import app.dialer.util.blockNumber
import app.dialer.util.getBlockedNumbers
import com.zenvovo.phoneapp.R
import models.BlockedNumberItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

@RunWith(RobolectricTestRunner::class)
class BlockedActivityTest {
    @Before
    fun setUp() {
        freshViewModels()
        SystemProviders.install()
        beDefaultDialer()
    }

    /** F04.28, F04.29, F04.31: the blocked numbers; tapping one asks, unblocks it and reloads the list. */
    @Test
    fun listAndUnblock() {
        app.blockNumber("+1 555 123 4567")
        app.blockNumber("777")
        val blocked = start<BlockedActivity>()
        until { blocked.blockedAdapter?.itemCount == 2 }
        val adapter = blocked.blockedAdapter!!
        blocked.binding.recyclerView.row(0).tap()
        assertEquals(app.getString(R.string.unblock_number_title, "+1 555 123 4567"), dialog().title)
        press()
        until { adapter.itemCount == 1 }
        assertSame(adapter, blocked.blockedAdapter)
        assertEquals(listOf(BlockedNumberItem(2, "777", "777")), app.getBlockedNumbers())
    }

    /** F04.31: only the default phone app reads the blocked numbers. */
    @Test
    fun notDefaultDialer() {
        app.blockNumber("777")
        telecom.setDefaultDialerPackage("other")
        assertEquals(emptyList<BlockedNumberItem>(), app.getBlockedNumbers())
    }

    /** F04.30: a call is blocked when its number's last 9 characters match a stored number's. */
    @Test
    fun isBlocked() {
        val list = arrayListOf(BlockedNumberItem(1, "+1 555 123 4567", "+15551234567"))
        val call = { n: String -> CallRecord(1, n, "", "", 0, 0, 1, 1, ArrayList()) }
        assertEquals(true, ActionDialogLambda(2, app, list)(call("5551234567")))
        assertEquals(false, ActionDialogLambda(2, app, list)(call("5551234568")))
    }
}
