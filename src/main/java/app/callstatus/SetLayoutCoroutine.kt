/*
 * Suspending wrapper on CallStatusIntro that only applies the activity's layout.
 */
package app.callstatus

import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

internal suspend fun CallStatusIntro.setLayoutCoroutine() {
    applyLayout()
}
