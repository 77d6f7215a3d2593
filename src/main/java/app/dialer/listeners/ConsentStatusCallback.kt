package app.dialer.listeners

import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import app.consent.ConsentForm

class ConsentStatusCallback (
    private val activity: DialerActivityv2
) : ConsentForm.ConsentFormCallback {
    /**
     * After the form succeeds, control passes back to the activity's consent handling.
     */
    override fun onSuccess() {
        activity.consentInformation.consentStatus
        activity.onConsentChecked()
    }
}
