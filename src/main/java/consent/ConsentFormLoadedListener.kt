package consent

import app.dialer.listeners.ConsentStatusCallback
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** A consent form was loaded: it is shown over the main screen. */
class ConsentFormLoadedListener(private val activity: DialerActivityv2) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        form.show(activity, ConsentStatusCallback(activity))
    }
}
