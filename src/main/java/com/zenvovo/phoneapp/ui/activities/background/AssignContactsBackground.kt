package com.zenvovo.phoneapp.ui.activities.background

import android.app.Application
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dialogs.AlertDialogAction
import app.dialogs.DialogActionHandler
import app.tasks.TaskRunnable
import app.ui.sheets.AssignedOptionDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import unnamed.DialogButtonListener

/** Assigns call-screen backgrounds to contacts: the numbers and groups that have one; a tap offers removing one. */
class AssignContactsBackground : AppCompatActivity() {
    private lateinit var list: ListView
    private var items: List<AssignedContacts> = emptyList()
    val viewModelLazy: Lazy<AssignContactsModel> = viewModels()

    /** Removes assignments; [removed] reports each removed one's db_id. */
    class AssignContactsModel(application: Application) : AndroidViewModel(application) {
        private val repo = AssignedContactsRepo(application)
        val removed = MutableLiveData<Long>()

        fun deleteAssignedContact(dbId: Long) {
            repo.delete(dbId)
            removed.postValue(dbId)
        }
    }

    /** The options sheet's choice for [assigned]: removing asks first. */
    class OptionListener(private val activity: AssignContactsBackground, private val assigned: AssignedContacts) : AssignedOptionDialog.Listener {
        override val groupId get() = assigned.groupId

        override fun onRemove() {
            MaterialAlertDialogBuilder(activity)
                .setMessage(R.string.assigned_remove_confirm)
                .setPositiveButton(activity.getString(R.string.assigned_remove), DialogButtonListener(AlertDialogAction(3, activity, assigned)))
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        list.setOnItemClickListener { _, _, position, _ -> DialogActionHandler(this, 3).invoke(items[position]) }
        setContentView(list)
        viewModelLazy.value.removed.observe(this) { refreshList() }
    }

    override fun onResume() {
        super.onResume()
        list.post(TaskRunnable(this, 3))
    }

    /** Reads the assignments again and lists each number (or group) with its background. */
    fun refreshList() {
        items = AssignedContactsRepo(this).getAll()
        val rows = items.map {
            (it.number.ifEmpty { getString(R.string.group_n, it.groupId) }) + " \u2022 " + it.categoryName.ifEmpty { it.mediaType }
        }
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }
}
