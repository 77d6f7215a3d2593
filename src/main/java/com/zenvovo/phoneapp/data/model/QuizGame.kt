/*
 * Immutable value holding an id and an image string that may be null.
 */
package com.zenvovo.phoneapp.data.model

data class QuizGame(val id: String, val image: String?)
