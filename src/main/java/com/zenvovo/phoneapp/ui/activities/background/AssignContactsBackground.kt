package com.zenvovo.phoneapp.ui.activities.background

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.tasks.TaskRunnable
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo

/** Assigns call-screen backgrounds to contacts: the numbers and groups that have one. */
class AssignContactsBackground : AppCompatActivity() {
    private lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        setContentView(list)
    }

    override fun onResume() {
        super.onResume()
        list.post(TaskRunnable(this, 3))
    }

    /** Reads the assignments again and lists each number (or group) with its background. */
    fun refreshList() {
        val rows = AssignedContactsRepo(this).getAll().map {
            (it.number.ifEmpty { getString(R.string.group_n, it.groupId) }) + " \u2022 " + it.categoryName.ifEmpty { it.mediaType }
        }
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }
}
