/*
 * Runs one delayed UI job by mode. Two modes redraw a view. One scans an activity's view tree and
 * attaches text watchers. One shows a four-step tutorial on the manage-profile screen. The
 * fallback loads contact details. Each branch casts target to its own type.
 */
package tasks

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.media3.ui.PlayerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import app.ui.handlers.IntroDismissListener
import com.facebook.appevents.internal.AppEventUtility as RootViewLocator
import tutorial.TutorialSequence
import tutorial.ViewTutorialStep
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils as ViewFilter
import viewscan.ActivityViewScanner
import viewscan.ViewTextWatcher
import viewscan.ViewTreeUtils
import java.util.ArrayList
import java.util.Collections

class DelayedRunnable(val target: Any, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (target as DeferredHost.Callback).invalidate()

            1 -> (target as PlayerView).invalidate()

            2 -> (target as ActivityViewScanner).let { scanner ->
                if (!CrashGuard.isObjectCrashing(ActivityViewScanner::class.java)) {
                    try {
                        val reference = scanner.activityReference
                        try {
                            val rootView = RootViewLocator.getRootView(reference.get() as Activity?)
                            val activity = reference.get() as Activity?
                            if (rootView != null && activity != null) {
                                for (view in ViewTreeUtils.collectChildViews(rootView) as ArrayList<View>) {
                                    if (ViewFilter.isSensitiveUserData(view)) {
                                        continue
                                    }
                                    val text = ViewTreeUtils.readViewText(view)
                                    // Only non-empty texts of up to 300 characters get a watcher.
                                    // An empty text or one of 301 characters is skipped.
                                    if (text.length > 0 && text.length <= 300) {
                                        ViewTextWatcher.Registry.attach(view, rootView, activity.localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Errors while scanning views are ignored.
                        }
                    } catch (e: Throwable) {
                        // Exceptions from the scan are swallowed by the inner catch. Only other
                        // Throwables, such as Errors, reach the crash guard.
                        CrashGuard.handleThrowable(e, ActivityViewScanner::class.java)
                    }
                }
            }

            3 -> (target as ManageProfileActivity).let { activity ->
                try {
                    val sp = activity.getSharedPreferences("CTUNES_DIALER", Context.MODE_PRIVATE)
                    // The tutorial shows by default until manage_calls_intro is stored as false.
                    val shouldShowTutorial = sp.getBoolean("manage_calls_intro", true)
                    if (shouldShowTutorial && !activity.introShowing) {

                        // Set before the sequence is built, so a second run while the intro is up
                        // does nothing.
                        activity.introShowing = true

                        TutorialSequence(activity).apply {

                            Collections.addAll(
                                steps,
                                ViewTutorialStep(
                                    activity.recentCalls.getChildAt(0)?.findViewById<View>(R.id.recent_call_photo),
                                    activity.getString(R.string.manage_caller_custom_image_title),
                                    activity.getString(R.string.manage_caller_custom_image_subtitle)

                                ).apply { transparentTarget = true },

                                ViewTutorialStep(
                                    activity.findViewById<View>(R.id.custom_ringtone_container),
                                    activity.getString(R.string.manage_caller_custom_ringtone_title),
                                    activity.getString(R.string.manage_caller_custom_ringtone_subtitle)

                                ).apply { transparentTarget = true },

                                ViewTutorialStep(
                                    activity.findViewById<View>(R.id.audio_ai_container),
                                    activity.getString(R.string.manage_caller_custom_audioai_title),
                                    activity.getString(R.string.manage_caller_custom_audioai_subtitle)
                                ),

                                ViewTutorialStep(
                                    activity.findViewById<View>(R.id.color_surface_container),
                                    activity.getString(R.string.manage_caller_custom_color_title),
                                    activity.getString(R.string.manage_caller_custom_color_subtitle)
                                )
                            )
                            // Taps outside the target dismiss the sequence, and cancelling a step
                            // moves on to the next one.
                            listener = IntroDismissListener(activity)
                            continueOnCancel = true
                            dismissOnOutsideTap = true
                            // Start the sequence only once and only when it has steps
                            if (!steps.isEmpty() && !active) {
                                active = true
                                showNext()
                            }
                        }

                    }
                } catch (e: Exception) {
                    // Any failure while building the tutorial is printed and leaves introShowing
                    // set.
                    e.printStackTrace()
                }
            }

            else -> (target as ContactDetailActivity).loadContactDetails()

        }
    }
}
