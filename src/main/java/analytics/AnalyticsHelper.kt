/*
 * Holds the Firebase Analytics instance obtained for the given context.
 */
package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's analytics client. */
class AnalyticsHelper(context: Context) {
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
}
