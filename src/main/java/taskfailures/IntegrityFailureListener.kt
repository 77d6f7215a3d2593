package taskfailures

import app.util.AppUtils
import com.google.android.gms.tasks.OnFailureListener

/** Preparing the integrity token failed: logged, the app is not blocked. */
class IntegrityFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) = AppUtils.log("Integrity token preparation failed: " + e.message)
}
