package com.zenvovo.phoneapp.ui.activities.background

import androidx.appcompat.app.AppCompatActivity
import base.ContextHolder
import kotlinx.coroutines.CoroutineScope

/** Creates a call-screen category from a name and picked images. */
class AddCategories : ContextHolder() {
    /** Names of the categories that already exist, so a new one can be checked against them. */
    val categoryNames = ArrayList<String?>()

    /** The picked images the new category will hold. */
    val selectedPaths = ArrayList<String>()

    /** Adds the media the picker returned to [selectedPaths]. */
    class InsertJob(private val host: AddCategories, private val picked: List<*>, completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            picked.mapNotNullTo(host.selectedPaths) { it?.toString() }
        }
    }
}
