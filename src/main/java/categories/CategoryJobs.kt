package categories

import app.ui.callbacks.DialogClickHandler
import app.ui.handlers.DialogLambdaAction
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import dao.CategoryDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Stores [category] (its images already copied); then it becomes the call screen and the editor closes. */
class SaveCategoryJob(private val activity: AddCategories, private val category: Categories, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = store(activity, category) { DialogClickHandler(activity, 2).invoke(null) }
}

/** Stores a category of the name [name] alone, with no images yet; then the screen closes. */
class AddCategoryJob(private val activity: AddCategories, private val name: String, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        store(activity, Categories(null, "", name, "category_owner_user", "category_custom", System.currentTimeMillis())) { DialogLambdaAction(activity, 2).invoke(null) }
}

private suspend fun store(activity: AddCategories, category: Categories, done: () -> Unit) {
    withContext(Dispatchers.Main) { activity.isBusy = true }
    CategoryDao(activity).insert(category)
    withContext(Dispatchers.Main) {
        activity.isBusy = false
        activity.selectedCategory = category.category_name ?: ""
        done()
    }
}
