package app.actions2

import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import androidx.lifecycle.lifecycleScope
import dao.CategoryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Kind 2 (the only kind the code builds): confirmed removal on ViewCategories. The selected images
 * are deleted and dropped from the stored category, and the screen reads it again.
 */
class CategoryAction(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(dialog: Any?): Any? {
        val screen = target as ViewCategories
        val selected = screen.state?.items ?: return Unit
        val category = screen.category ?: return Unit
        selected.forEach { File(it).delete() }
        val left = category.category_images?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() && it !in selected } ?: emptyList()
        screen.state = null
        screen.lifecycleScope.launch {
            withContext(Dispatchers.IO) { CategoryDao(screen).insert(category.copy(category_images = left.joinToString(","))) }
            screen.reload()
        }
        return Unit
    }
}
