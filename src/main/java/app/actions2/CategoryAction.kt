package app.actions2

import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import java.io.File

/**
 * Kind 2 (the only kind the code builds): confirmed removal on ViewCategories. The selected images
 * are deleted and dropped from the category, and the screen is shown again.
 */
class CategoryAction(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(dialog: Any?): Any? {
        val screen = target as ViewCategories
        val selected = screen.state?.items ?: return Unit
        val category = screen.category ?: return Unit
        selected.forEach { File(it).delete() }
        val left = category.category_images?.split(",")?.filter { it.isNotBlank() && it !in selected } ?: emptyList()
        screen.category = category.copy(category_images = left.joinToString(","))
        screen.state = null
        screen.bindCategory()
        return Unit
    }
}
