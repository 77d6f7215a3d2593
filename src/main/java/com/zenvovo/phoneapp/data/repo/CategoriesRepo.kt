package com.zenvovo.phoneapp.data.repo

import android.content.Context
import com.zenvovo.phoneapp.data.model.Categories
import dao.CategoryDao

/** The call-screen media categories (table categories). */
class CategoriesRepo(context: Context) {
    private val dao = CategoryDao(context)

    fun getAll(): List<Categories> = dao.getAll()

    /** The first category the app provides (one the user did not make), if any. */
    fun getDefaultCategorie(): Categories? = dao.getAll().firstOrNull { it.category_owner != "category_owner_user" }

    /** Adds restored categories; one with a stored auto_id replaces it. */
    fun restoreAddCategories(categories: List<Categories>) = categories.forEach { dao.insert(it) }
}
