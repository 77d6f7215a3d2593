package app.dialer.listeners

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentStatusCallback (
    private val activity: DialerActivityv2
) : ConsentForm.OnConsentFormDismissedListener {
    /**
     * When the form is closed, control passes back to the activity's consent handling.
     */
    override fun onConsentFormDismissed(error: FormError?) {
        activity.consentInformation.consentStatus
        activity.onConsentChecked()
    }
}
