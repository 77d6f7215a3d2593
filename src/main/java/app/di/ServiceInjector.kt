package app.di

import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService
import com.zenvovo.phoneapp.services.MyFirebaseMessagingService

/** The service component: one inject method per service that has injected fields. */
abstract class ServiceInjector {
    abstract fun injectMyCallServiceSystemRingtone(myCallServiceSystemRingtone: MyCallServiceSystemRingtone)
    abstract fun injectMyCallService(myCallService: MyCallService)
    abstract fun injectRingtoneService(ringtoneService: RingtoneService)
    abstract fun injectMyFirebaseMessagingService(myFirebaseMessagingService: MyFirebaseMessagingService)

    companion object {
        /** The injector of the running app's singleton component. */
        @JvmStatic
        fun of(context: android.content.Context): ServiceInjector =
            AppServiceInjector((context.applicationContext as GeneratedApplication).generatedComponent() as SingletonComponent)
    }
}
