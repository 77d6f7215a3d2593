package app.background

import app.util.AppUtils
import app.util.showSimpleSnackbar
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import videosearch.VideoSearchServer

/** Looks up stock videos for the category [name]; found ones become the new category, else the screen says none were found. */
class CategoryVideoSearchTask(private val activity: AddCategoriesVideos, private val name: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val videos = VideoSearchServer.search(name)
        withContext(Dispatchers.Main) {
            AppUtils.hide(activity.binding.progress)
            AppUtils.show(activity.binding.addCategory)
            if (videos.isEmpty()) activity.showSimpleSnackbar(activity.getString(R.string.no_videos_were_found))
            else activity.finishWith("category_custom", videos)
        }
    }
}
