/*
 * Lists the stored background categories in a two-column grid and lets the user add, open or clear
 * them. onResume rebuilds the adapter from CategoryDao, so changes made in the editor screens show
 * on return. Tapping a row stores it in category, which the clear button then passes to its
 * confirmation dialog. A long press opens ViewCategories with the row as the category extra. The
 * add button and the dialog are set up by handler objects given this activity and a kind number;
 * CategoriesModel performs deletions through the DAO.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.app.Application
import android.content.Intent
import app.ui.handlers.AlertDialogAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import androidx.activity.viewModels
import androidx.lifecycle.AndroidViewModel
import com.zenvovo.phoneapp.data.model.Categories
import dao.CategoryDao
import android.os.Bundle
import app.ui.events.ActionClickListener
import app.ui.sheets.AddCategoryBottomSheet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.zenvovo.phoneapp.R
import base.ContextHolder
import databinding.CategoriesBinding
import jolt.pro.handlers.BindingFactory

/** The call-screen background categories. */
class CategoriesActivity : ContextHolder() {
    /**
     * Created on first use, the setContentView in onCreate. BindingFactory kind 1 must return a
     * CategoriesBinding, or the cast throws.
     */
    val binding: CategoriesBinding by lazy { BindingFactory(this, 1)() as CategoriesBinding }
    /** The category being acted on. */
    var category: Categories? = null
    /**
     * Kept as the Lazy itself, so the ViewModel is only created when its value is first read.
     */
    val viewModelLazy: Lazy<CategoriesModel> = viewModels()

    /** Deletes categories (rows and image files). */
    class CategoriesModel(application: Application) : AndroidViewModel(application) {
        private val dao = CategoryDao(application)

        fun deleteCategory(category: Categories) = dao.delete(category)

        // Items that are not Categories are skipped. Each category's images are removed before its
        // row.
        fun deleteAll(items: List<*>) = items.filterIsInstance<Categories>().forEach { it.deleteCategoryImages(); dao.delete(it) }
    }

    /** The add-category sheet's choice opens the editor for an image or a video category. */
    class AddCategoryListener(private val activity: CategoriesActivity) : AddCategoryBottomSheet.Listener {
        override fun onCategoryAdded(result: AddCategoryBottomSheet.AddCategoryResult) {
            // Any result other than Video opens the image editor, AddCategories.
            val editor = if (result == AddCategoryBottomSheet.AddCategoryResult.Video) AddCategoriesVideos::class.java else AddCategories::class.java
            activity.startActivity(Intent(activity, editor))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.themesList.layoutManager = GridLayoutManager(this, 2)
        binding.categoriesFAB.setOnClickListener(ActionClickListener(this, 5))
        binding.clearAllBtn.setOnClickListener {
            // Until a row has been tapped, category is null and the button does nothing.
            val name = category?.category_name ?: return@setOnClickListener
            // The name goes in a Ref.ObjectRef, along with an empty list, to AlertDialogAction
            // kind 1, which sets up the builder before it is shown.
            MaterialAlertDialogBuilder(this).also { AlertDialogAction(this, Ref.ObjectRef<String>().apply { element = name }, emptyList<String>(), 1)(it) }.show()
        }
    }

    override fun onResume() {
        super.onResume()
        showCategories()
    }

    /** The categories, one row each; a tapped row is the category the delete button acts on, a long-pressed one opens. */
    fun showCategories() {
        // Read synchronously on the calling thread, here the main thread from onResume.
        val rows = CategoryDao(this).getAll()
        binding.themesList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_blocked_number, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = rows[position].category_name
                // Only records the choice; the row gets no visual mark.
                holder.itemView.setOnClickListener { category = rows[position] }
                // The Categories travels as an extra that ViewCategories reads with
                // getSerializableExtra. Returning true consumes the long press, so no click
                // follows it.
                holder.itemView.setOnLongClickListener { startActivity(Intent(this@CategoriesActivity, ViewCategories::class.java).putExtra("category", rows[position])); true }
            }
        }
    }
}
