/*
 * Immutable value holding an id, an icon Int and a selected flag.
 */
package com.zenvovo.phoneapp.data.model

data class AppIcon(val id: String, val icon: Int, val selected: Boolean)
