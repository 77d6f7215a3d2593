package com.zenvovo.phoneapp.data.model

/** A call-screen media category, a row of table categories; category_images lists its files. */
data class Categories(
    val auto_id: String?,
    var category_images: String?,
    val category_name: String?,
    var category_owner: String?,
    var category_type: String?,
    val datetime: Long
) : java.io.Serializable {
    /** Deletes the category's image files (category_images, comma-separated paths). */
    fun deleteCategoryImages() {
        category_images?.split(",")?.filter { it.isNotBlank() }?.forEach { java.io.File(it).delete() }
    }
}
