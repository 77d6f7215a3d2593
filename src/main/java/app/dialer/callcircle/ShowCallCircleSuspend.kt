/*
 * Finds the caller's contact off the main thread and then, on Main, loads its photo into the given
 * ImageView for MyCallService's circle.
 */
package app.dialer.callcircle

import android.view.View
import android.widget.ImageView
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import models.Contact
import app.util.AppUtils

internal suspend fun showCallCircleSuspend(service: MyCallService, number: String, circle: View, photo: ImageView) {
    val contact: Contact? = withContext(Dispatchers.IO) {
        service.contactsHelper.findContact(number)
    }
    withContext(Dispatchers.Main) {
        // Only update the photo if this circle is still the one being shown
        if (service.callCircleView == circle) {
            AppUtils.log("Contact for circle : $contact")
            // A null contact gives empty strings for both the name and the photo URI.
            service.contactsHelper.loadContactPhoto(
                contact?.name ?: "",
                photo,
                contact?.photoUri() ?: ""
            )
        }
    }
}
