package com.zenvovo.phoneapp.data.room.typeconverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import notes.NotesNumberBean

/** Reads the calls column of a note: the JSON that Gson wrote for the list ("null" for none). */
class CallerInfoConverter {
    private val gson = Gson()

    fun fromString(value: String?): List<NotesNumberBean>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<NotesNumberBean>>() {}.type) }
}
