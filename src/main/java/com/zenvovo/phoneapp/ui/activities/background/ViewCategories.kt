/*
 * Shows one category received as the serializable category extra: its name as the toolbar title,
 * its image count and, for Unsplash photos, an author credit. Image paths come from splitting
 * category_images on commas. The select-all box fills state with all of them, and the remove
 * button opens a confirmation built by ContactListSetupLambda only when state holds at least one.
 * onResume reloads the categories off the main thread and passes the list to SettingsActionHandler
 * kind 1.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.os.Bundle
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.data.UnsplashUser
import jolt.pro.handlers.ActionHandler
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.calllog.ContactListSetupLambda
import base.ContextHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsActionHandler
import androidx.lifecycle.lifecycleScope
import dao.CategoryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One call-screen category: its name and the images it holds. */
class ViewCategories : ContextHolder() {
    /**
     * Stays null when the extra is missing; reload and bindCategory then return without doing
     * anything.
     */
    var category: Categories? = null

    /** The images chosen for removal. */
    class State(val items: List<String>)

    /**
     * Null means nothing is selected.
     */
    var state: State? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_categories)
        // The title stays blank until bindCategory sets the category name.
        setupToolbar(findViewById(R.id.toolbar), "")
        category = intent.getSerializableExtra("category") as Categories?
        bindCategory()
        showPhotoCredit()
        // Checking takes a snapshot of the current images; unchecking drops the whole selection.
        findViewById<CheckBox>(R.id.selectAll).setOnCheckedChangeListener { _, checked ->
            state = if (checked) State(images()) else null
        }
        findViewById<android.view.View>(R.id.removeSelected).setOnClickListener {
            // With a null or empty selection the button does nothing.
            if (state?.items?.isNotEmpty() == true) {
                val builder = MaterialAlertDialogBuilder(this)
                ContactListSetupLambda(this, 1).invoke(builder)
                builder.show()
            }
        }
    }

    /**
     * For example, "a.jpg, ,b.jpg " becomes [a.jpg, b.jpg]. A null category or a null
     * category_images gives an empty list.
     */
    private fun images() = category?.category_images?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    override fun onResume() {
        super.onResume()
        reload()
    }

    /** Reads the categories again; the list observer (SettingsActionHandler kind 1) shows the fresh copy of [category]. */
    fun reload() {
        // Without a category there is nothing to refresh.
        if (category == null) return
        // The DAO read runs on IO, and the handler is then called on the main thread.
        lifecycleScope.launch { SettingsActionHandler(this@ViewCategories, 1)(withContext(Dispatchers.IO) { CategoryDao(this@ViewCategories).getAll() }) }
    }

    /** A photo from Unsplash (extras unsplash_photo_id, unsplash_photographer) credits its author and Unsplash. */
    private fun showPhotoCredit() {
        // Without the photographer extra the method returns early and the credit views are left
        // untouched. A missing photo id becomes an empty string.
        val author = intent.getStringExtra("unsplash_photographer") ?: return
        // The author string fills both UnsplashUser fields.
        val photo = UnsplashPhoto(intent.getStringExtra("unsplash_photo_id") ?: "", emptyMap(), UnsplashUser(author, author))
        val links = ActionHandler(this, 1)
        findViewById<View>(R.id.unsplashCredit).visibility = View.VISIBLE
        // Both credit views share one ActionHandler; the first argument, OPEN_PROFILE or
        // OPEN_UNSPLASH, selects the action.
        findViewById<TextView>(R.id.creditAuthor).apply { text = author; setOnClickListener { links("OPEN_PROFILE", photo) } }
        findViewById<View>(R.id.creditUnsplash).setOnClickListener { links("OPEN_UNSPLASH", photo) }
    }

    /** Shows [category]: its name as the title and the number of its images. */
    fun bindCategory() {
        val shown = category ?: return
        // A null name gives a blank title.
        setupToolbar(findViewById(R.id.toolbar), shown.category_name ?: "")
        findViewById<TextView>(R.id.categoryImages).text = getString(R.string.category_images_count, images().size)
        // If this changes the checkbox, the listener in onCreate fires and rebuilds state from
        // images(), replacing any partial selection.
        findViewById<CheckBox>(R.id.selectAll).isChecked = state != null
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
