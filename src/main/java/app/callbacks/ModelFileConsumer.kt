/*
 * Bundles several async steps that each read the one owner object, cast per method. The largest
 * path turns a weights file into a Model. It reads the file into memory, parses a JSON header and
 * float tensors, and renames the weights through Model.weightKeyMap. It then builds the Model, and
 * for each task spec in the owner list it either downloads the rule file or feeds it straight to a
 * RuleFileHandler. Each stage yields null on bad input and every later stage then yields null too,
 * so a broken file ends quietly with no rule processing.
 */
package app.callbacks

import android.database.Cursor
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import androidx.media3.common.util.ListenerSet as ListenerList
import consent.ConsentInfo
import download.FileDownloadTask
import encoding.Encodings
import eventstore.EventStore
import messaging.TopicOperation
import messaging.TopicSubscriber
import metrics.DroppedEvent
import model.Model
import model.ModelFiles
import model.ModelTasks
import model.RuleFileHandler
import model.Tensor
import org.json.JSONObject
import playerevents.PlayerListener
import results.QueryResult
import support.StringBuilders
import v4.CrashGuard
import views.ResultView
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap

class ModelFileConsumer(
    @JvmField val owner: Any,
    kind: Int
) : ListenerList.Event<Any?>, FileDownloadTask.Callback, EventStore.Operation, Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Void>, ConsentInfo.UpdateSuccessListener {

    /**
     * Expects a cursor whose first column is an int id and second a string. Each row is logged as
     * dropped with reason MESSAGE_TOO_OLD, and null is always returned.
     */
    override fun apply(p1: Any?): Any? {
        val store = owner as EventStore
        val cursor = p1 as Cursor
        while (cursor.moveToNext()) {
            val id = cursor.getInt(0)
            val value = cursor.getString(1)
            store.logDropped(id, DroppedEvent.Reason.MESSAGE_TOO_OLD, value)
        }
        return null
    }

    override fun then(p0: Any?): Task<Void> {
        val topic = owner as String
        val installationId = p0 as TopicSubscriber
        // Subscribes to the owner topic with an "S" operation. process runs after the enqueue, and
        // the returned task is the one enqueue produced.
        val task = installationId.enqueue(TopicOperation("S", topic))
        installationId.process()
        return task
    }

    override fun then(p0: Task<Any?>): Any? {
        val query = owner as com.google.firebase.firestore.c_2
        val firestore = query.b
        // A fresh c_2 is built from the owner query's a and b. The task result must be a
        // ResultView, or the cast throws.
        return QueryResult(
            com.google.firebase.firestore.c_2(query.a, firestore),
            p0.result as ResultView,
            firestore
        )
    }

    override fun invoke(p1: Any) {
        val change = owner as PlayerChange
        (p1 as PlayerListener).onPlayerChange(change)
    }

    override fun onModelFileRead(file: File) {
        val list = owner as List<*>

        // File layout: 4-byte little-endian header length, a JSON header mapping
        // weight names to shapes, then the little-endian float data in sorted name order.
        val weights: HashMap<String, Tensor>? = run parse@{
            // While CrashGuard flags ModelFiles, loading is skipped and the file counts as
            // unreadable.
            if (CrashGuard.isCrashing(ModelFiles::class.java)) return@parse null
            try {
                val stream: InputStream = FileInputStream(file)
                // available() is taken as the file length, and the whole file is read into memory
                // at once.
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // A file under 4 bytes has no room for the length prefix.
                if (available < 4) return@parse null
                val buffer = ByteBuffer.wrap(bytes, 0, 4)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val headerLength = buffer.int
                // Tensor data starts after the prefix and header, so a header length of 20 puts
                // the first tensor at offset 24.
                var offset = headerLength + 4
                if (available < offset) return@parse null
                val header = JSONObject(String(bytes, 4, headerLength, Encodings.defaultCharset))
                val names = header.names()
                val length = names.length()
                val keys = arrayOfNulls<String>(length)
                for (i in 0 until length) {
                    keys[i] = names.getString(i)
                }
                // Sorting fixes the order in which tensors are taken from the data section.
                if (length > 1) {
                    Arrays.sort(keys)
                }
                val result = HashMap<String, Tensor>()
                for (key in keys) {
                    if (key == null) continue
                    val shapeArray = header.getJSONArray(key)
                    val dims = shapeArray.length()
                    val shape = IntArray(dims)
                    // size is the product of the dimensions: shape [2, 3] gives 6 floats, or 24
                    // bytes. An empty shape gives 1 float.
                    var size = 1
                    for (i in 0 until dims) {
                        shape[i] = shapeArray.getInt(i)
                        size *= shape[i]
                    }
                    val byteCount = size * 4
                    val end = offset + byteCount
                    // A tensor running past the end of the file rejects the whole file, not just
                    // that tensor.
                    if (end > available) return@parse null
                    val tensorBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                    tensorBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val tensor = Tensor(shape)
                    tensorBuffer.asFloatBuffer().get(tensor.data, 0, size)
                    result[key] = tensor
                    // Tensors lie back to back, so after a 24-byte tensor starting at 24, the next
                    // one starts at 48.
                    offset = end
                }
                result
            } catch (e: Exception) {
                // Ordinary exceptions, such as malformed JSON, yield null quietly. Other
                // throwables are also reported to CrashGuard under ModelFiles.
                null
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(ModelFiles::class.java, e)
                null
            }
        }

        val renamed: HashMap<String, Tensor>? = run rename@{
            if (weights == null) return@rename null
            val result = HashMap<String, Tensor>()
            // The key map is skipped while CrashGuard flags Model. A throwable raised while
            // reading it is reported before falling back to null.
            val mapping: Map<*, *>? = if (!CrashGuard.isCrashing(Model::class.java)) {
                try {
                    Model.weightKeyMap
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(Model::class.java, e)
                    null
                }
            } else {
                null
            }
            for ((name, tensor) in weights) {
                var key = name
                // Names found in the map take their mapped key, and a mapping to null abandons the
                // whole map. Other names keep their own name. If two names land on one key, the
                // one the HashMap iterates last wins.
                if (mapping!!.containsKey(name)) {
                    key = mapping[name] as String? ?: return@rename null
                }
                result[key] = tensor
            }
            result
        }

        val model: Model? = if (renamed != null) {
            try {
                // A constructor exception leaves model null, which skips all rule handling.
                Model(renamed)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        if (model != null) {
            for (item in list) {
                // Every list entry must be a TaskSpec. Each one gets its own RuleFileHandler
                // sharing the one Model.
                val spec = item as ModelTasks.TaskSpec
                // The rule file name joins the spec name, an underscore, the version and "_rule",
                // and the file is resolved in ModelFiles.directory().
                val fileName = StringBuilders.appendAndBuild(
                    StringBuilder().append(spec.name).append('_'),
                    spec.version,
                    "_rule"
                )

                val feedr = RuleFileHandler(spec, model)
                val ruleFile = File(ModelFiles.directory(), fileName)

                // a missing rule file is downloaded first when a URL is known
                val ondc = spec.ruleUrl
                // With a URL and no local file, the download task gets the handler as its callback
                // and the loop moves on. Otherwise the handler reads the file directly, whether or
                // not it exists.
                if (ondc != null && !ruleFile.exists()) {
                    FileDownloadTask(ondc, ruleFile, feedr).execute()
                    continue
                }

                feedr.onModelFileRead(ruleFile)
            }
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        val x = owner as DialerActivityv2

        val ci = x.consentInformation
        // The form is shown only when the refreshed consent info reports one available.
        if (ci.isConsentFormAvailable()) {
            x.showConsentForm()
        }
    }

}
