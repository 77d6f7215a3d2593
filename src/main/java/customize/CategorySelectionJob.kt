package customize

import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.CallScreenPrefs
import storage.FileUtils

/**
 * Makes category [categoryName] the call-screen background (type CB_CATEGORY): one of its files is
 * shown now; the call screen picks a random one on every call.
 */
class CategorySelectionJob(private val categoryName: String, private val screen: CustomizeCallScreen) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val config = CallScreenPrefs.getConfig()
            config.type = "CB_CATEGORY"
            config.categoryName = categoryName
            File(FileUtils.getCategoryFolderPath(categoryName)).listFiles()?.randomOrNull()?.let {
                config.mediaType = if (AppUtils.isVideo(it.absolutePath)) "MEDIA_VIDEO" else "MEDIA_IMAGE"
                config.mediaPath = it.absolutePath
            }
            CallScreenPrefs.saveConfig(config, true)
        }
        val context = screen.context ?: return
        AppUtils.showToast(context, context.getString(R.string.category_applied, categoryName))
    }
}
