package base

import android.telecom.InCallService
import app.di.ServiceInjector
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone

/** Base of the two in-call services (Hilt's generated-base role): their fields are injected before onCreate. */
abstract class BaseCallService : InCallService() {
    override fun onCreate() {
        val injector = ServiceInjector.of(this)
        when (this) {
            is MyCallService -> injector.injectMyCallService(this)
            is MyCallServiceSystemRingtone -> injector.injectMyCallServiceSystemRingtone(this)
        }
        super.onCreate()
    }
}
