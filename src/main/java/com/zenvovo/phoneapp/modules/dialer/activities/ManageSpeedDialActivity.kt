/*
 * Manages speed-dial keys 2 to 9. They are kept as one JSON object in preferences under KEY, with
 * each set key mapped to a name and a number. A tap on an empty key opens the phone picker, and
 * the picked row is saved under the key remembered in editing. A tap on a set key clears it. Every
 * save rewrites the whole JSON string, then reloads it and submits all eight keys to the adapter
 * again.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import adapter.SpeedDial
import adapter.SpeedDialAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.j_2
import androidx.room.k_2
import app.util.AppUtils
import base.ContextHolder
import binding.ManageSpeedDialBinding
import com.zenvovo.phoneapp.R
import org.json.JSONObject

/** Speed-dial numbers: keys 2 to 9, each set to a contact's number or left empty. A tap on a set key clears it. */
class ManageSpeedDialActivity : ContextHolder() {
    val binding: ManageSpeedDialBinding by lazy { j_2(this, 2)() as ManageSpeedDialBinding }
    val adapter: SpeedDialAdapter by lazy { k_2(this, 1)() as SpeedDialAdapter }
    /**
     * Holds the key being set between launching the picker and receiving its result.
     */
    private var editing = 0
    private val pickNumber = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            contentResolver.query(uri, arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME), null, null, null)?.use {
                // Column 1 is the display name and column 0 is the number, and nulls become "".
                if (it.moveToFirst()) save(SpeedDial(editing, it.getString(1) ?: "", it.getString(0) ?: ""))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here is its first access, which builds it through the lazy initializer.
        setContentView(binding.root)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.speed_dial_title))
        binding.speedDialList.layoutManager = LinearLayoutManager(this)
        binding.speedDialList.adapter = adapter
        adapter.submit(load())
    }

    fun onSpeedDialClicked(dial: SpeedDial) {
        // Saving an empty number is how a key is cleared, because save removes the entry when the
        // number is empty.
        if (dial.number.isNotEmpty()) return save(SpeedDial(dial.id, "", ""))
        editing = dial.id
        pickNumber.launch(Intent(Intent.ACTION_PICK, Phone.CONTENT_URI))
    }

    private fun load(): List<SpeedDial> {
        // Without a stored value, "{}" gives every key as empty.
        val stored = JSONObject(AppUtils.getPreferences(this).getString(KEY, null) ?: "{}")
        // For example, a stored {"3":{"name":"A","number":"123"}} yields eight entries, with only
        // key 3 filled.
        return (2..9).map { key ->
            stored.optJSONObject(key.toString())?.let { SpeedDial(key, it.optString("name"), it.optString("number")) } ?: SpeedDial(key, "", "")
        }
    }

    private fun save(dial: SpeedDial) {
        val stored = JSONObject(AppUtils.getPreferences(this).getString(KEY, null) ?: "{}")
        // Removing a key that is not present changes nothing.
        if (dial.number.isEmpty()) stored.remove(dial.id.toString())
        else stored.put(dial.id.toString(), JSONObject().put("name", dial.name).put("number", dial.number))
        // apply writes the preferences in the background, while the in-memory preferences already
        // hold the new value for the load below.
        AppUtils.getPreferences(this).edit().putString(KEY, stored.toString()).apply()
        // The list is reloaded from storage so that the screen shows exactly what was saved.
        adapter.submit(load())
    }

    companion object {
        const val KEY = "speed_dial"
    }
}
