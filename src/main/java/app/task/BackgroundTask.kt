/*
 * Runs one of six deferred actions as a Runnable, chosen by type, and casts value1 and value2 to
 * the types that branch expects. The actions are: notify a content change, invoke a list callback,
 * send an app event, debug-log stream headers, log a startup trace metric, or update the
 * backup-restore screen from a Drive file listing. If type and the argument types do not match,
 * run fails with a ClassCastException.
 */
package app.task

import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.api.services.drive.model.FileList
import com.google.firebase.firestore.remote.AbstractStream
import com.google.firebase.firestore.remote.Datastore
import com.google.firebase.firestore.util.Logger
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import app.util.formatDateAndTime
import io.grpc.Metadata
import tasks.ContentChange
import tasks.InvalidationTracker
import tasks.TaskHandler
import app.util.formatFileSize
import app.util.show
import app.util.showToast
import java.util.Locale

/**
 * [type] selects which deferred action [run] performs on [value1] and [value2].
 */
class BackgroundTask(@JvmField val type: Int, @JvmField val value1: Any?, @JvmField val value2: Any?) : Runnable {

    override fun run() {
        when (type) {
            1 -> {
                val tracker = value1 as TaskHandler
                val data = value2 as ContentChange

                // The handler's observer must be an InvalidationTracker.Observer, and its outer
                // tracker's notifier broadcasts the changed URI.
                val observer = tracker.observer as InvalidationTracker.Observer
                val invalidationTracker = observer.outer

                invalidationTracker.notifier.notifyChange(data.uri)
            }

            2 -> {
                // This cast is unchecked, so the callback's parameter type is not verified. It
                // receives value2 as its list.
                val ret = value1 as (ArrayList<*>) -> Unit
                val stringLi = value2 as ArrayList<*>
                ret.invoke(stringLi)
            }

            3  -> {
                val appId = value1 as String
                val eventsToSend = value2 as AppEvent
                // The send is skipped while the crash shield marks OnDeviceProcessingManager as
                // crashing. Any throwable is handed to the shield rather than propagated, and the
                // single event is sent as a one-element list.
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessingManager::class.java)) {
                    try {
                        RemoteServiceWrapper.sendCustomEvents(appId, listOf(eventsToSend))
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, OnDeviceProcessingManager::class.java)
                    }
                }
            }
            4 -> {
                val listener = value1 as AbstractStream<*, *, *>.StreamObserver
                val trailers = value2 as Metadata
                // Trailers are inspected only when debug logging is on.
                if (Logger.isDebugEnabled()) {
                    val headers = HashMap<String, String?>()
                    for (header in trailers.keys()) {
                        // Names are matched in lowercase with an English locale against the
                        // allow-list. The original name is kept as the map key and used to read an
                        // ASCII value.
                        if (Datastore.WHITE_LISTED_HEADERS.contains(header.lowercase(Locale.ENGLISH))) {
                            headers[header] = trailers.get(
                                Metadata.Key.of(
                                    header,
                                    Metadata.ASCII_STRING_MARSHALLER
                                )
                            )
                        }
                    }
                    // Nothing is logged when no allowed header is present. The stream is
                    // identified by class name and identity hash in hex.
                    if (headers.isNotEmpty()) {
                        val stream = listener.outer
                        Logger.debug(stream.javaClass.simpleName, "(%x) Stream received headers: %s", System.identityHashCode(stream), headers)
                    }
                }
            }

            5 -> {
                val t = value1 as AppStartTrace
                val metric = value2 as TraceMetric.Builder
                // The builder is finalized here and logged under the FOREGROUND_BACKGROUND state.
                val traceMetric = metric.build()
                t.transportManager.log(traceMetric, ApplicationProcessState.FOREGROUND_BACKGROUND)
            }

            else -> {
                // Every type other than 1 through 5 reaches this branch, so value1 must be the
                // restore activity. value2 may be null.
                val t = value1 as RestoreBackupActivity
                val s = value2 as FileList?

                t.toggleLoading(false)

                // Only the last file in the listing supplies the restore id, size and modification
                // time. A null or empty listing shows a toast naming the current account instead.
                if (s != null && s.files.isNotEmpty()) {
                    t.restoreFileId = s.files.last().id
                    t.binding.apply {
                        val fileSize = s.files.last().getSize()
                        title.text = t.getString(R.string.text_backup_available)
                        skip.show()

                        val dateFormatted =
                            formatDateAndTime(t, s.files.last().modifiedTime.value)
                        date.text = t.getString(R.string.text_last_modified, dateFormatted)
                        size.text =
                            t.getString(R.string.text_backup_size, fileSize.formatFileSize())
                        date.show()
                        this.size.show()
                    }
                } else {
                    t.showToast(
                        t.getString(
                            R.string.to_restore_backup_make_sure_u_used_account,
                            t.googleDriveHelper().currentUser()?.account?.name
                        )
                    )
                    // The skip button is shown in both outcomes.
                    t.binding.skip.show()
                }
            }
        }
    }
}
