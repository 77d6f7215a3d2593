package com.zenvovo.phoneapp.data.repo

import android.content.Context
import android.telephony.PhoneNumberUtils
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvovo.phoneapp.data.model.AssignedContacts

/** The backgrounds assigned to numbers and groups, kept as one JSON list in the settings store. */
class AssignedContactsRepo(private val context: Context) {
    fun getAll(): List<AssignedContacts> {
        val json = AppUtils.getPreferences(context).getString("assigned_contacts", null) ?: return emptyList()
        return Gson().fromJson(json, object : TypeToken<List<AssignedContacts>>() {}.type)
    }

    /** The assignment for [number] (compared as phone numbers, so formatting does not matter). */
    suspend fun getAssignedContactForNumber(number: String): AssignedContacts? =
        getAll().firstOrNull { it.number.isNotEmpty() && PhoneNumberUtils.compare(it.number, number) }

    /** The assignment for contact group [groupId]. */
    fun getAssignedContactForGroupIdNow(groupId: Int): AssignedContacts? =
        getAll().firstOrNull { it.number.isEmpty() && it.groupId == groupId }

    fun getAllAssignedContactsNow(): List<AssignedContacts> = getAll()

    /** Stores [changed] in place of the assignments with the same db_id. */
    fun updateAssignedContacts(changed: List<AssignedContacts>) {
        val byId = changed.associateBy { it.db_id }
        save(getAll().map { byId[it.db_id] ?: it })
    }

    /** Adds restored assignments; one for the same number or group replaces the stored one. */
    fun restoreAddAssignedContacts(restored: List<AssignedContacts>) {
        val kept = getAll().filter { old -> restored.none { it.number == old.number && it.groupId == old.groupId } }
        save(kept + restored)
    }

    private fun save(list: List<AssignedContacts>) =
        AppUtils.getPreferences(context).edit().putString("assigned_contacts", Gson().toJson(list)).apply()

    /** Removes the assignment stored as [dbId]. */
    fun delete(dbId: Long) {
        AppUtils.getPreferences(context).edit().putString("assigned_contacts", Gson().toJson(getAll().filter { it.db_id != dbId })).apply()
    }

    /** Stores [item] under the next free db_id (replacing an assignment of the same number). */
    fun add(item: AssignedContacts) {
        val all = getAll().filter { item.number.isEmpty() || !PhoneNumberUtils.compare(it.number, item.number) }
        item.db_id = (all.maxOfOrNull { it.db_id } ?: 0) + 1
        AppUtils.getPreferences(context).edit().putString("assigned_contacts", Gson().toJson(all + item)).apply()
    }
}
