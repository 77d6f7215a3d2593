package com.zenvovo.phoneapp.modules.dialer.activities

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*

@RunWith(RobolectricTestRunner::class)
class ManageSpeedDialActivityTest {
    /** F04.7: the screen binds manage_speed_dial; its adapter lists keys 2-9 and a tap on an empty key picks a number. */
    @Test
    fun bindingAndAdapter() {
        val screen = start<ManageSpeedDialActivity>()
        assertSame(screen.adapter, screen.binding.speedDialList.adapter)
        assertEquals((2..9).toList(), screen.adapter.items.map { it.id })
        screen.binding.speedDialList.row(0).tap()
        assertEquals(Intent.ACTION_PICK, nextIntent(screen)!!.action)
    }
}
