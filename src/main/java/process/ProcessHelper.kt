package process

import android.app.Application
import android.content.Context

object ProcessHelper {
    enum class ProcessType { UNKNOWN, MAIN, SECONDARY }

    /** MAIN in the app's own process (named after the package), SECONDARY in any other. */
    @JvmStatic
    fun getProcessType(context: Context): ProcessType {
        val name = Application.getProcessName() ?: return ProcessType.UNKNOWN
        return if (name == context.packageName) ProcessType.MAIN else ProcessType.SECONDARY
    }
}
