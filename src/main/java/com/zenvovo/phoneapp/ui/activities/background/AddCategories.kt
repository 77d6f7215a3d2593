package com.zenvovo.phoneapp.ui.activities.background

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.actions2.MenuDispatchLambda
import app.callbacks.MultiCallback
import app.ui.handlers.ClickHandler
import base.ContextHolder
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.zenvovo.phoneapp.R
import dao.CategoryDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Creates a call-screen category from a name and picked images. */
class AddCategories : ContextHolder() {
    class Binding(a: ContextHolder) {
        val nameInput: TextInputEditText = a.findViewById(R.id.nameInput)
        val radioGroup: RadioGroup = a.findViewById(R.id.radioGroup)
        val pickImages: View = a.findViewById(R.id.pickImages)
        val error: TextView = a.findViewById(R.id.errorText)
        val save: View = a.findViewById(R.id.saveCategory)
    }

    lateinit var binding: Binding
    /** Names of the categories that already exist, so a new one can be checked against them. */
    val categoryNames = ArrayList<String?>()

    /** The picked images the new category will hold. */
    val selectedPaths = ArrayList<String>()

    /** Set while a save runs, so a second tap starts nothing. */
    var isBusy = false

    /** The category this screen saved, once it has. */
    @set:JvmName("selectCategory")
    var selectedCategory = ""
        @JvmName("savedCategory") get

    val glide by lazy { Glide.with(this) }

    /** The message under the name field; empty hides it. */
    var errorText: String = ""
        set(value) {
            field = value
            binding.error.text = value
            binding.error.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    private val picker = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        MultiCallback(this, 0).onActivityResult(uris)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_categories)
        binding = Binding(this)
        binding.pickImages.setOnClickListener { picker.launch("image/*") }
        binding.save.setOnClickListener(ClickHandler(this, 4))
        val onCategories = MenuDispatchLambda(this, 2)
        lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val categories = CategoryDao(this@AddCategories).getAll()
            runOnUiThread { onCategories(categories) }
        }
    }

    fun enteredName(): String = binding.nameInput.text.toString().trim()

    fun getSelectedCategory(): String = selectedCategory

    /** Adds the media the picker returned to [selectedPaths]. */
    class InsertJob(private val host: AddCategories, private val picked: List<*>, completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            picked.mapNotNullTo(host.selectedPaths) { it?.toString() }
        }
    }
}
