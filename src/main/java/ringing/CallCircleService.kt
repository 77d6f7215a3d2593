package ringing

import android.app.Service
import app.di.ServiceInjector
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService

/** Base of the ringer service (Hilt's generated-base role): its fields are injected before onCreate. */
abstract class CallCircleService : Service() {
    override fun onCreate() {
        ServiceInjector.of(this).injectRingtoneService(this as RingtoneService)
        super.onCreate()
    }
}
