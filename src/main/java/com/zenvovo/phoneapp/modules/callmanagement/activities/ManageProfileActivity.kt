package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.content.Intent
import android.os.Bundle
import app.callbacks3.ProfileCallbackDispatcher
import helpers.RingtoneHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.dialogs.ResultCallback
import app.ui.events.ActionClickListener
import app.ui.handlers.ClickHandler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ContextHolder
import app.ui.handlers.DialogLambdaAction
import app.ui.handlers.AlertDialogAction
import app.util.canScheduleExactAlarms2
import app.ui.handlers.ProfileAlertDialogBuilder
import app.ui.handlers.activateNowCoroutine
import app.ui.handlers.deleteNowCoroutine
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import profiles.CallProfile
import tasks.DelayedRunnable

/** Lists the call-management profiles: switch one on, delete one, add a new one. */
class ManageProfileActivity : ContextHolder() {
    class Binding(a: AppCompatActivity) {
        val list: RecyclerView = a.findViewById(R.id.list)
        val activeProfileLayout: View = a.findViewById(R.id.active_profile_layout)
        val activeProfileName: TextView = a.findViewById(R.id.active_profile_name)
        val activeProfileDesc: TextView = a.findViewById(R.id.active_profile_desc)
        val extraDesc: TextView = a.findViewById(R.id.extra_desc)
        val noProfile: View = a.findViewById(R.id.no_profile)
        val edit: View = a.findViewById(R.id.edit)
        val add: View = a.findViewById(R.id.add)
        val managedCalls: View = a.findViewById(R.id.managed_calls)
    }

    lateinit var binding: Binding
    val profiles = ArrayList<CallProfile>()
    /** The profile tapped last: the one its dialogs turn on or delete. */
    var selectedProfile: CallProfile? = null
    /** The active profile, shown in the card above the list. */
    var selectedContact: CallProfile? = null
    var introShowing = false

    /** The profile rows (the intro tutorial points at the first row's photo). */
    val recentCalls: RecyclerView get() = binding.list

    /** In edit mode each row offers deleting its profile. */
    var isEditing = false
        set(value) {
            field = value
            binding.list.adapter?.notifyDataSetChanged()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_profile)
        binding = Binding(this)
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = Adapter()
        binding.edit.setOnClickListener(ClickHandler(this, 0))
        binding.add.setOnClickListener { startActivity(Intent(this, AddProfileActivity::class.java)) }
        binding.managedCalls.setOnClickListener { startActivity(Intent(this, ManagedCalls::class.java)) }
        // Scheduled profiles need exact alarms: without the permission the screen asks for it.
        if (!canScheduleExactAlarms2()) MaterialAlertDialogBuilder(this).also { DialogLambdaAction(this, 0)(it) }.show()
    }

    override fun onResume() {
        super.onResume()
        window.decorView.post(DelayedRunnable(this, 3))
        loadProfiles()
    }

    /** Reads the stored profiles off the main thread and shows them. */
    fun loadProfiles() {
        lifecycleScope.launch {
            val stored = withContext(Dispatchers.IO) { CallManagementDb.getProfiles(this@ManageProfileActivity) }
            profiles.clear()
            profiles.addAll(stored)
            binding.list.adapter?.notifyDataSetChanged()
            ProfileCallbackDispatcher(this@ManageProfileActivity, 2).invoke(stored.firstOrNull { it.active })
        }
    }

    val joltRingtoneHelper by lazy { RingtoneHelper(this) }

    /** The active profile changed (or was cleared): the list shows which one is on. */
    fun onProfileUpdated() {
        binding.list.adapter?.notifyDataSetChanged()
    }

    fun showNoProfile(show: Boolean) {
        binding.noProfile.visibility = if (show) View.VISIBLE else View.GONE
        binding.activeProfileLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /** Switches [profile] on; only one profile is on at a time, so an active one is confirmed first. */
    fun activate(profile: CallProfile) {
        selectedProfile = profile
        val active = profiles.firstOrNull { it.active && it !== profile }
        if (active != null) {
            MaterialAlertDialogBuilder(this).also { AlertDialogAction(this, active, profile, 0)(it) }.show()
            return
        }
        lifecycleScope.launch(Dispatchers.IO) { activateNowCoroutine(profile, this@ManageProfileActivity) }
    }

    /** Profiles are switched off here: says so in a dialog that must be acknowledged. */
    fun showDisabledMessage() = ActionClickListener(this, 1).onClick(binding.list)

    fun confirmDelete(profile: CallProfile) {
        selectedProfile = profile
        val builder = MaterialAlertDialogBuilder(this)
        ProfileAlertDialogBuilder(this, profile).invoke(builder)
        builder.create().show()
    }

    /** Deletes the selected profile (the one the delete prompt was about). */
    class ProfileTask(private val activity: ManageProfileActivity) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.selectedProfile?.let { deleteNowCoroutine(it, activity) }
        }
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = profiles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val profile = profiles[position]
            holder.itemView.findViewById<TextView>(R.id.profile_name).text = profile.name
            holder.itemView.findViewById<TextView>(R.id.profile_state).text =
                getString(if (profile.active) R.string.profile_on else R.string.profile_off)
            holder.itemView.setOnClickListener { ResultCallback(this@ManageProfileActivity, 1)(profile) }
            val delete = holder.itemView.findViewById<View>(R.id.profile_delete)
            delete.visibility = if (isEditing) View.VISIBLE else View.GONE
            delete.setOnClickListener { confirmDelete(profile) }
        }
    }
}
