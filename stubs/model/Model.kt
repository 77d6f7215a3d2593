// Stand-ins for the Facebook SDK's on-device app-events model classes (not served here).
package model

import download.FileDownloadTask
import java.io.File

class Tensor(@JvmField val shape: IntArray) {
    @JvmField
    val data = FloatArray(shape.fold(1) { size, dim -> size * dim })
}

class Model(@JvmField val weights: Map<String, Tensor>) {
    companion object {
        /**
         * Empty in this stub, whereas the Facebook SDK's Model maps stored weight names to the
         * names it uses.
         */
        @JvmField
        val weightKeyMap: Map<String, String> = emptyMap()
    }
}

object ModelFiles {
    @JvmStatic
    fun directory(): File = File(System.getProperty("java.io.tmpdir"), "app_events_models")
}

class ModelTasks {
    class TaskSpec(@JvmField val name: String, @JvmField val version: Int, @JvmField val ruleUrl: String?)
}

class RuleFileHandler(@JvmField val spec: ModelTasks.TaskSpec, @JvmField val model: Model) : FileDownloadTask.Callback {
    override fun onModelFileRead(file: File) {}
}
