package app.di

import app.ui.sheets.ConfirmDialog
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService
import com.zenvovo.phoneapp.services.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.app
import testing.idle
import testing.mainScreen

@RunWith(RobolectricTestRunner::class)
class InjectionTest {
    private val component get() = app.generatedComponent() as SingletonComponent

    /** F01.3: the application builds its component once and injects itself before it starts. */
    @Test
    fun applicationComponentIsBuiltOnce() {
        assertTrue(app.injected)
        assertSame(component, app.generatedComponent())
        assertSame(component.hiltWorkerFactoryProvider.get(), app.workerFactory)
    }

    /** F01.4: fragments get their fields as they attach: the recents tab, and a confirm dialog (remote config as handler). */
    @Test
    fun fragmentsAreInjected() {
        val da = mainScreen()
        val recents = da.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first() as RecentTabFragment
        assertSame(component.recentsHelperProvider.get(), recents.recentsHelper)
        val dialog = ConfirmDialog()
        dialog.show(da.supportFragmentManager, "confirm")
        idle()
        assertSame(component.joltRemoteConfigProvider.get(), dialog.handler)
    }

    /** F01.5: the call, ringtone and messaging services get their fields from the app component as they are created. */
    @Test
    fun servicesAreInjected() {
        assertSame(component.callWaitingSoundProvider.get(), Robolectric.buildService(MyCallService::class.java).create().get().callWaitingSound)
        assertSame(component.telecomHelperProvider.get(), Robolectric.buildService(MyCallServiceSystemRingtone::class.java).create().get().profileHelper)
        assertSame(component.notificationUtilProvider.get(), Robolectric.buildService(RingtoneService::class.java).create().get().callHelper)
        assertSame(component.notificationUtilProvider.get(), Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().notificationUtil)
    }

    /** F01.6: the view-model map holds one factory per key, each building its view model; the assisted map is empty. */
    @Test
    fun viewModelFactories() {
        val module = AppViewModelModule(component, ActivityRetainedComponent(component))
        val map = module.viewModelMap()
        assertEquals(listOf("Nb.b", "Nb.e", "Nb.m", "Sa.g", "cb.a", "Sa.m", "Nb.q", "g3.a"), map.keys.toList())
        map.forEach { (key, factory) -> assertEquals(key + "_2", (factory as AppViewModelModule.SwitchingProvider<*>).get()!!.javaClass.name) }
        assertTrue(module.assistedViewModelMap().isEmpty())
    }
}
