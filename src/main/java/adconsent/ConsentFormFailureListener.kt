package adconsent

import app.util.AppUtils
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** Loading the consent form failed: logged; the app goes on without it. */
class ConsentFormFailureListener : UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(error: FormError) = AppUtils.log("Consent form failed: " + error.message)
}
