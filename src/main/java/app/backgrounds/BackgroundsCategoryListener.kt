/*
 * Opens the video editor for a Video result and the image editor for every other result; only the
 * result's type is used.
 */
package app.backgrounds

import android.content.Intent
import app.ui.sheets.AddCategoryBottomSheet
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/** The new-category sheet's answer on the backgrounds screen: opens the image or video editor. */
class BackgroundsCategoryListener(private val activity: Backgrounds) : AddCategoryBottomSheet.Listener {
    override fun onCategoryAdded(result: AddCategoryBottomSheet.AddCategoryResult) {
        val editor = if (result is AddCategoryBottomSheet.AddCategoryResult.Video) AddCategoriesVideos::class.java else AddCategories::class.java
        // The intent carries no extras from the result.
        activity.startActivity(Intent(activity, editor))
    }
}
