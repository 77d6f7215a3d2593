/*
 * Value holding an id, a nullable title and description, and downloadsRequired.
 */
package com.zenvovo.phoneapp.data.model

data class Rewards(val id: String, val title: String?, val description: String?, val downloadsRequired: Int)
