package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.ActionClickListener
import androidx.lifecycle.lifecycleScope
import app.dialer.listeners.DialogActionLambda
import app.dialogs.ActionLambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.data.model.Categories
import dao.CategoryDao
import media.MediaUriResolver
import storage.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenvovo.phoneapp.R

/** Creates a video category: a name, and videos picked on the device or found by a stock search. */
class AddCategoriesVideos : AppCompatActivity() {
    class Binding(a: Activity) {
        val nameInput: EditText = a.findViewById(R.id.nameInput)
        val sourceGroup: RadioGroup = a.findViewById(R.id.sourceGroup)
        val pickVideos: View = a.findViewById(R.id.pickVideos)
        val addCategory: View = a.findViewById(R.id.addCategory)
        val progress: View = a.findViewById(R.id.progress)
    }

    lateinit var binding: Binding
    /** Names of the categories that already exist. */
    val categoryNames = ArrayList<String?>()
    /** The videos picked on the device; null until some are picked. */
    var customCategories: ArrayList<String>? = null
    private var selected = ""
    private val picker = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        customCategories = uris.mapTo(ArrayList()) { it.toString() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_categories_videos)
        binding = Binding(this)
        binding.pickVideos.setOnClickListener { picker.launch("video/*") }
        binding.addCategory.setOnClickListener(ActionClickListener(this, 3))
        lifecycleScope.launch {
            DialogActionLambda(this@AddCategoriesVideos, 2).invoke(withContext(Dispatchers.IO) { CategoryDao(this@AddCategoriesVideos).getAll() })
        }
    }

    fun enteredName(): String = binding.nameInput.text.toString().trim()

    /** The category made here, once there is one. */
    fun selectedCategory(): String = selected

    /**
     * Stores the new category: its videos are copied into the category's folder (where the call
     * screen picks them from). Then asks whether it becomes the call screen (ActionLambda kind 2).
     */
    fun finishWith(type: String, videos: List<String>) {
        selected = enteredName()
        val folder = File(FileUtils.getCategoryFolderPath(selected))
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                folder.mkdirs()
                val copies = videos.mapNotNull { MediaUriResolver.resolvePath(Uri.parse(it)) }
                    .map { File(it).copyTo(File(folder, File(it).name), true).absolutePath }
                CategoryDao(this@AddCategoriesVideos).insert(Categories(null, copies.joinToString(","), selected, "category_owner_user", type, System.currentTimeMillis()))
            }
            MaterialAlertDialogBuilder(this@AddCategoriesVideos).also { ActionLambda(this@AddCategoriesVideos, 2)(it) }.show()
        }
    }
}
