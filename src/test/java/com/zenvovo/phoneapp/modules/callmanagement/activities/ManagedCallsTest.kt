package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import models.ManagedCallItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.app
import testing.start
import testing.tap
import testing.until

/** The managed-calls screen lists what the profile checks logged, and clears it. */
@RunWith(RobolectricTestRunner::class)
class ManagedCallsTest {
    /** F06.21, F06.22, F05.21, F05.22: logged calls are listed newest first; clear all (confirmed) empties the list and shows the empty layout. */
    @Test
    fun listAndClear() {
        CallManagementDb.clearManagedCalls(app)
        CallManagementDb.insertCallRecord(app, ManagedCallItem(0, "5550100", "", "action_reject", "", 1L, false))
        CallManagementDb.insertCallRecord(app, ManagedCallItem(0, "5550101", "Bob", "action_silent", null, 2L, true))
        val a = start<ManagedCalls>()
        until { a.calls.size == 2 }
        assertEquals(listOf(a.calls[1].id + 1, "Bob", null, 2L, true), a.calls[0].run { listOf(id, name, message, time, isSelected) })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(a.binding.list.visibility, a.binding.noLogLayout.visibility))
        assertEquals(1, a.binding.list.itemDecorationCount)
        a.binding.clear.tap()
        assertEquals(a.getString(R.string.clear_managed_calls_message), lastDialog().message)
        press(BUTTON_POSITIVE)
        until { a.binding.noLogLayout.visibility == View.VISIBLE }
        assertEquals(0, CallManagementDb.getManagedCalls(app).size)
    }
}
