/*
 * Lets the user choose call-screen backgrounds and assign them to contacts' numbers. onCreate
 * wires up several pieces: the saved config list, an assign button, the assigned-number list, a
 * video picker that feeds the trimmer, and the category chips. Taps are handed to numbered handler
 * objects that receive this activity. selectedCategory and selectedConfig hold what the open sheet
 * acts on: onChosen reads the category, and assignTo reads the config, falling back to the stored
 * one. Assignments live in AssignedContactsRepo, and showAssigned rebuilds the visible list after
 * every add or removal.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks2.ActionCallback
import app.callbacks2.Transactor
import app.contacts.ActionLambda
import app.contacts.SelectionLambda
import app.ui.sheets.AssignedOptionDialog
import app.ui.sheets.CallbackFragment
import app.util.AppUtils
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.actions.MultiActionLambda
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import dao.CategoryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CallScreenAdapter
import app.ui.events.HomeCardClickListener
import app.ui.events.MultiClickListener
import app.ui.sheets.CategoryOptionSheet
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import pickers.MediaPickerFragment
import prefs.CallScreenPrefs
import storage.FileUtils
import java.io.File

/** Call-screen backgrounds: the categories, the saved call-screen configs and the contacts they are assigned to. */
class Backgrounds : AppCompatActivity(), CategoryOptionSheet.CategoryListener, CallbackFragment.Listener {
    /**
     * Read by onChosen for Edit and Remove. It is cleared after a removal, so a second Remove
     * finds nothing to delete.
     */
    var selectedCategory: Categories? = null
    /**
     * Cleared only when the options sheet reports Dismissed. While it is null, assignTo uses the
     * stored config from CallScreenPrefs instead.
     */
    var selectedConfig: CallScreenConfig? = null
    /**
     * Lazy because applicationContext cannot be used while the activity is being constructed; the
     * repo is first built by the showAssigned call in onCreate. The nested classes reach it
     * through their activity reference.
     */
    private val assignedRepo by lazy { AssignedContactsRepo(applicationContext) }

    /** Picks a contact to assign the chosen call screen to (the result goes to Transactor kind 6). */
    @Suppress("UNCHECKED_CAST")
    val contactPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickContact(), Transactor(this, 6) as ActivityResultCallback<Uri?>
    )

    /** A trimmed video comes back from the trimmer (ActionCallback). */
    @Suppress("UNCHECKED_CAST")
    val trimmerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActionCallback(this, 0) as ActivityResultCallback<androidx.activity.result.ActivityResult>
    )

    /** With contacts access, the picked contact's numbers get the chosen call screen. */
    class ContactsPermissionListener(private val uri: Uri?, private val activity: Backgrounds) : PermissionListener {
        // A null URI does nothing here, not even a toast.
        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            uri?.let { activity.assignTo(it) }
        }

        // Without contacts access no number can be read, so nothing is assigned and only a toast
        // explains it.
        override fun onPermissionDenied(response: PermissionDeniedResponse) =
            AppUtils.showToast(activity, activity.getString(R.string.ad_contact_cancel_feedback_failed))

        // Goes on with the system request without showing the user any rationale first.
        override fun onPermissionRationaleShouldBeShown(request: PermissionRequest, token: PermissionToken) = token.continuePermissionRequest()
    }

    /** The assigned-contact options: removing drops the assignment. */
    class AssignedContactCallback(private val activity: Backgrounds, private val record: AssignedContacts) : AssignedOptionDialog.Listener {
        /**
         * Deletes by db_id, then rebuilds the list so the removed row disappears at once.
         */
        override fun onRemove() {
            activity.assignedRepo.delete(record.db_id)
            activity.showAssigned()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backgrounds)
        val list = findViewById<RecyclerView>(R.id.configs)
        list.layoutManager = LinearLayoutManager(this)
        // The adapter always gets a one-item list holding the stored config. Tapping it passes
        // that config to ActionLambda kind 5.
        list.adapter = CallScreenAdapter(listOf(CallScreenPrefs.getConfig()), this, Glide.with(this)) { ActionLambda(this, 5).invoke(it) }
        // The placeholder record carries type ASSIGNED_ADD and goes to the same SelectionLambda
        // kind 2 that existing rows use, so the handler tells "add" apart from a real record by
        // that type.
        findViewById<View>(R.id.assignContact).setOnClickListener { SelectionLambda(this, 2).invoke(AssignedContacts("ASSIGNED_ADD")) }
        // Must run after setContentView, since it looks up R.id.assignedList.
        showAssigned()
        findViewById<View>(R.id.viewAllAssigned).setOnClickListener(HomeCardClickListener(this, 5))
        findViewById<View>(R.id.backgroundsInfo).setOnClickListener(MultiClickListener(this, 4))
        // A picked video goes through the trimmer; its result comes back to trimmerLauncher.
        val videoPicker = supportFragmentManager.findFragmentByTag("video_picker") as MediaPickerFragment?
            ?: MediaPickerFragment().also { supportFragmentManager.beginTransaction().add(it, "video_picker").commitNow() }
        // Assigned on every onCreate, even on a reused fragment, so the callback launches through
        // this instance's trimmerLauncher. The picked URI travels as the string extra
        // trim_video_uri.
        videoPicker.onPicked = { trimmerLauncher.launch(Intent(this, ActVideoTrimmer::class.java).putExtra("trim_video_uri", it.toString())) }
        findViewById<View>(R.id.pickVideo).setOnClickListener { videoPicker.pick("video/*") }
        // Chips are loaded asynchronously, so they may appear after the rest of the screen.
        showCategories()
    }

    /** The categories as chips, then an add chip; a chip tap offers that category's options. */
    fun showCategories() {
        val chips = findViewById<ChipGroup>(R.id.categories)
        // A single handler instance is shared by all chips and receives the tapped Categories.
        val onCategory = MultiActionLambda(this, 3)
        val dao = CategoryDao(this)
        // The DAO read runs on the IO dispatcher, while the chip building after withContext runs
        // back on the main thread, as lifecycleScope's default dispatcher requires.
        lifecycleScope.launch {
            // A synthetic "add" entry marked CAT_ADD is appended after the stored rows. With three
            // stored categories this gives four chips, the last labelled add_category.
            val categories = withContext(Dispatchers.IO) { dao.getAll() } +
                Categories(null, null, getString(R.string.add_category), null, "CAT_ADD", 0L)
            // Clearing first keeps repeated calls from stacking duplicate chips.
            chips.removeAllViews()
            categories.forEach { category ->
                chips.addView(Chip(this@Backgrounds).apply {
                    text = category.category_name
                    setOnClickListener { onCategory(category) }
                })
            }
        }
    }

    /** The options sheet of a chosen call screen closed: nothing is chosen any more. */
    override fun onResult(event: CallbackFragment.Event) {
        // Any other event keeps the current selection.
        if (event is CallbackFragment.Event.Dismissed) selectedConfig = null
    }

    /** Makes [path] ([type], e.g. MEDIA_VIDEO) the call screen's media. */
    fun applyMedia(type: String, path: String) {
        // Copies the stored config, forces type CB_SINGLE and replaces only mediaType and
        // mediaPath; the ringing fields stay as they were.
        CallScreenPrefs.saveConfig(CallScreenPrefs.getConfig().copy(type = "CB_SINGLE", mediaType = type, mediaPath = path), true)
    }

    /** Lists the numbers that have a call screen of their own; a tap offers to remove one. */
    fun showAssigned() {
        val list = findViewById<android.view.ViewGroup>(R.id.assignedList)
        list.removeAllViews()
        // Records with an empty number are skipped; ViewAllAssignedContacts shows those as groups.
        for (record in assignedRepo.getAll().filter { it.number.isNotEmpty() }) {
            // The item_blocked_number layout's root must be a TextView, or this cast throws.
            val row = layoutInflater.inflate(R.layout.item_blocked_number, list, false) as TextView
            row.text = record.number
            // Each row hands its own record to SelectionLambda kind 2; the options shown for it
            // come from that handler.
            row.setOnClickListener { SelectionLambda(this, 2).invoke(record) }
            list.addView(row)
        }
    }

    /** Gives the picked contact's numbers the chosen (or the current) call screen. */
    fun assignTo(contactUri: Uri) {
        // The config is read once, so every number of the contact gets the same values.
        val config = selectedConfig ?: CallScreenPrefs.getConfig()
        val numbers = ArrayList<String>()
        // Two lookups are needed: first the contact's _ID from the picked URI, then every phone
        // row with that CONTACT_ID. A URI that yields no row leaves numbers empty.
        contentResolver.query(contactUri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use { c ->
            if (c.moveToFirst()) contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?", arrayOf(c.getLong(0).toString()), null
            )?.use { p -> while (p.moveToNext()) numbers.add(p.getString(0)) }
        }
        // Adds one record per phone number. A contact with two numbers gives two records, and one
        // with none adds nothing, though the list is still refreshed.
        for (number in numbers) assignedRepo.add(
            AssignedContacts(config.type, number, 0, config.categoryName, config.mediaType, config.mediaPath, config.ringingType, config.ringingMediaPath)
        )
        showAssigned()
    }

    /** The category sheet's choice: adding or editing opens the category editor, removing deletes its media. */
    override fun onChosen(choice: CategoryOptionSheet.CategoryChoice) {
        // Built once and shared: Add starts it without extras, Edit adds category_name.
        val editor = Intent(this, AddCategories::class.java)
        when (choice) {
            CategoryOptionSheet.CategoryChoice.AddChoice -> startActivity(editor)
            // With no selected category the extra is null.
            CategoryOptionSheet.CategoryChoice.EditChoice -> startActivity(editor.putExtra("category_name", selectedCategory?.category_name))
            // Does nothing when no category or name is selected. Only the category's media folder
            // is deleted here.
            CategoryOptionSheet.CategoryChoice.RemoveChoice -> selectedCategory?.category_name?.let {
                FileUtils.deleteFile(File(FileUtils.getCategoryFolderPath(it)))
                selectedCategory = null
            }
        }
    }
}
