package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.calllog.MenuClickListener
import app.calllog.OptionClickListener
import app.listeners.ViewClickListener
import app.permissions.PermissionItem
import app.ui.handlers.DialogClickListener
import app.ui.handlers.ProfileItemClickListener
import app.ui.handlers.ProfileClickListener
import app.util.AppUtils
import app.util.formatDate
import app.util.formatTime
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import org.json.JSONArray
import profiles.CallProfile
import java.util.Calendar

/** Edits a stored profile (extra PROFILE_ID) on the add-profile screen; saving keeps its id. */
class EditProfileActivity : AddProfileActivity() {
    var profile: CallProfile? = null

    /** The start time picked on this screen: the repeating start that the time listener sets. */
    var selectedCalendar: Calendar?
        get() = repeatStart
        set(value) { repeatStart = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val p = CallManagementDb.getProfile(this, intent.getIntExtra("PROFILE_ID", 0)) ?: return finish()
        profile = p
        binding.optionText.setOnClickListener(MenuClickListener(this, 2))
        binding.startTimeText.setOnClickListener(ViewClickListener(this, 1))
        binding.save.setOnClickListener(OptionClickListener(this, 2))
        show(p)
    }

    /** Puts the stored profile on the screen as if its period and action had been picked. */
    private fun show(p: CallProfile) {
        fun cal(t: Long) = Calendar.getInstance().apply { timeInMillis = t }
        binding.nameInput.setText(p.name)
        flag = p.flag
        ringtoneUri = p.ringtoneUri.takeIf { it.isNotEmpty() }?.let(Uri::parse)
        val periods = listOf(R.string.profile_duration_1, R.string.profile_duration_2, R.string.profile_duration_3,
            R.string.profile_duration_4, R.string.profile_duration_5).map(::getString)
        val mode = when (p.scheduleType) { "time_custom" -> 3; "time_repeating" -> 4; else -> intArrayOf(30, 60, 300).indexOf(p.duration) }
        if (mode >= 0) ProfileItemClickListener(periods, this).onClick(null, mode)
        if (mode == 3) {
            customDate = cal(p.timeMillis); customTime = cal(p.timeMillis)
            binding.dateText.text = formatDate(p.timeMillis, "dd MMM yyyy")
            binding.exactTimeText.text = formatTime(this, p.timeMillis)
        } else if (mode == 4) {
            repeatStart = cal(p.repeatStart); repeatEnd = cal(p.repeatEnd)
            binding.startTimeText.text = formatTime(this, p.repeatStart)
            binding.endTimeText.text = formatTime(this, p.repeatEnd)
            val days = JSONArray(p.repeatDays.ifEmpty { "[]" })
            for (i in 0 until days.length()) DAYS.indexOf(days.getString(i)).takeIf { it >= 0 }?.let { binding.repeatChips.check(CHIPS[it]) }
        }
        DialogClickListener(this, actionLabels, 0).onClick(null, if (p.action == "action_reject") 0 else 1)
        binding.rejectInput.setText(p.rejectMessage)
        binding.rejectRadioGroup.check(if (p.rejectMode == "action_reject_unknown") R.id.radio_unknown else R.id.radio_all)
        binding.volumeSeekBar.progress = p.volume
        binding.vibrateCheckBox.isChecked = p.vibrate
    }

    /**
     * What a ringing profile still needs before it can work: the app's own ringer (profiles set
     * the ringtone, which the system ringer ignores) and the right to change system settings.
     */
    val pendingPermissions: List<PermissionItem>
        get() = buildList {
            if (action != "action_manage_ringing") return@buildList
            if (AppUtils.getPreferences(this@EditProfileActivity).getString("APP_RINGER", "RINGER_SYSTEM") != "RINGER_JOLT") add(PermissionItem("RINGER_SYSTEM"))
            if (!Settings.System.canWrite(this@EditProfileActivity)) add(PermissionItem("WRITE_SETTINGS"))
        }

    /** Checks and stores the screen's choices as the add screen does; the stored profile keeps its id. */
    fun saveProfile() = ProfileClickListener(this, 0).onClick(binding.save)

    private companion object {
        val DAYS = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
        val CHIPS = intArrayOf(R.id.chip_sunday, R.id.chip_monday, R.id.chip_tuesday, R.id.chip_wednesday,
            R.id.chip_thursday, R.id.chip_friday, R.id.chip_saturday)
    }
}
