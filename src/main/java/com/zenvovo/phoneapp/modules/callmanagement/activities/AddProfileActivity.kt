/*
 * Screen that collects a call-management profile: its name, its icon, its period (a fixed length,
 * a custom date and time, or a repeating window with weekday chips) and its action. Listener
 * classes defined elsewhere write the user's picks back into this activity's public fields.
 * updateSummary then combines those fields into timeText and the summary line. Binding resolves
 * every view once, so it has to be built after setContentView. Subclasses reuse this screen and
 * replace some listeners after super.onCreate.
 */
package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.AlertDialogAction
import app.ui.dialogs.IconDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.handlers.AddProfileDateListener
import app.ui.handlers.ClickActionHandler
import app.ui.handlers.ViewClickListener
import app.ui.handlers.MultiClickListener
import app.ui.handlers.ExactTimeSetListener
import app.ui.handlers.ProfileClickListener
import app.ui.handlers.IconDialogClickListener
import com.google.android.material.chip.ChipGroup
import com.zenvovo.phoneapp.R
import java.util.Calendar

/** Creates a call-management profile: a name, a period and what happens to calls during it. */
open class AddProfileActivity : AppCompatActivity() {
    /**
     * Wraps only the repeat_picker view, found in the same activity as Binding.
     */
    class RepeatPickerLayout(a: AppCompatActivity) {
        val repeatPicker: View = a.findViewById(R.id.repeat_picker)
    }

    /**
     * Each lookup runs when Binding is constructed, and every field has a non-null type, so
     * constructing it before the layout is set, or with a layout missing one of these ids, fails
     * at that point.
     */
    class Binding(a: AppCompatActivity) {
        val nameInput: EditText = a.findViewById(R.id.name_input)
        val icon: ImageView = a.findViewById(R.id.icon)
        val optionText: TextView = a.findViewById(R.id.option_text)
        val timeHint: TextView = a.findViewById(R.id.time_hint)
        val customField: View = a.findViewById(R.id.custom_field)
        val customHint: View = a.findViewById(R.id.custom_hint)
        val dateText: TextView = a.findViewById(R.id.date_text)
        val exactTimeText: TextView = a.findViewById(R.id.exact_time_text)
        val repeatingProfile: View = a.findViewById(R.id.repeating_profile)
        val repeatPickerLayout = RepeatPickerLayout(a)
        val repeatChips: ChipGroup = a.findViewById(R.id.repeat_chips)
        val startTimeText: TextView = a.findViewById(R.id.start_time_text)
        val endTimeText: TextView = a.findViewById(R.id.end_time_text)
        val actionText: TextView = a.findViewById(R.id.action_text)
        val autorejectLayout: View = a.findViewById(R.id.autoreject_layout)
        val rejectRadioGroup: RadioGroup = a.findViewById(R.id.reject_radio_group)
        val rejectInput: EditText = a.findViewById(R.id.reject_input)
        val ringingLayout: View = a.findViewById(R.id.ringing_layout)
        val volumeSeekBar: SeekBar = a.findViewById(R.id.volume_seek_bar)
        val vibrateCheckBox: CheckBox = a.findViewById(R.id.vibrate_check_box)
        val summary: TextView = a.findViewById(R.id.summary)
        val save: View = a.findViewById(R.id.save)
    }

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    lateinit var binding: Binding
    /**
     * One dialog object lives as long as the activity and is handed to the icon listener.
     */
    private val iconDialog = IconDialog()

    /** Index of the chosen period: 0–2 fixed minutes, 3 custom date and time, 4 repeating days. */
    var timeMode = -1
    /**
     * Label of the chosen fixed period; updateSummary uses it as the period text for every mode
     * except 3 and 4.
     */
    var selectedOption = ""
    /**
     * resetSchedule sets this back to 0.
     */
    var fixedMinutes = 0
    /**
     * Null until the date text is first tapped, at which point it becomes today; the picker then
     * opens on it.
     */
    var customDate: Calendar? = null
    /**
     * Null until the time text is first tapped, at which point it becomes the current time.
     */
    var customTime: Calendar? = null
    /**
     * Start and end of the repeating window; resetSchedule clears both.
     */
    var repeatStart: Calendar? = null
    var repeatEnd: Calendar? = null
    /** action_reject or action_manage_ringing. */
    var action = ""
    /**
     * Null when no ringtone has been chosen.
     */
    var ringtoneUri: Uri? = null
    /**
     * Period text built by updateSummary; null until updateSummary first runs.
     */
    var timeText: String? = null
    /**
     * Index of the chosen icon, set by onIconChosen.
     */
    var flag = 0

    /**
     * Order matters: the layout is set, then Binding resolves the views, and only then are
     * listeners attached to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_profile)
        binding = Binding(this)
        binding.icon.setOnClickListener(IconDialogClickListener(iconDialog, this))
        binding.dateText.setOnClickListener {
            // Creates customDate lazily, so a first tap opens the picker on today and the same
            // Calendar is kept from then on.
            val date = customDate ?: Calendar.getInstance().also { customDate = it }
            DatePickerDialog(this, AddProfileDateListener(this), date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
        }
        binding.exactTimeText.setOnClickListener {
            val time = customTime ?: Calendar.getInstance().also { customTime = it }
            // false gives a 12-hour picker with AM/PM.
            TimePickerDialog(this, ExactTimeSetListener(this), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false).show()
        }
        // EditProfileActivity replaces the option, start-time and save listeners after this method
        // returns.
        binding.optionText.setOnClickListener(MultiClickListener(this, 0))
        binding.startTimeText.setOnClickListener(ViewClickListener(this, 0))
        binding.endTimeText.setOnClickListener(ClickActionHandler(this, 0))
        // The action dialog is built again on each tap, with its labels in actionLabels order.
        binding.actionText.setOnClickListener { MaterialAlertDialogBuilder(this).also { AlertDialogAction(2, actionLabels, this)(it) }.show() }
        binding.save.setOnClickListener(ProfileClickListener(this, 0))
    }

    /** The actions offered, in the order DialogClickListener reads them: reject, then ringing. */
    val actionLabels get() = listOf(getString(R.string.action_reject_label), getString(R.string.action_ringing_label))

    /** A fixed period was chosen: the custom and repeating settings no longer apply. */
    fun resetSchedule() {
        // Clears every custom and repeating value so none of them can mix with a fixed choice in a
        // later summary or save.
        customDate = null
        customTime = null
        repeatStart = null
        repeatEnd = null
        fixedMinutes = 0
    }

    /**
     * index must be within the profile_icons array, or the lookup throws; the icon's name is only
     * set as its content description.
     */
    fun onIconChosen(index: Int) {
        flag = index
        // Only the accessibility text changes here; the image itself is not changed.
        binding.icon.contentDescription = resources.getStringArray(R.array.profile_icons)[index]
    }

    /** Shows the chosen period and action together; the period text is what the profile keeps. */
    fun updateSummary() {
        // For mode 3, date text D and time text T give "D T". For mode 4, start S and end E give
        // "S - E". Any other mode, including the initial -1, falls back to selectedOption.
        timeText = when (timeMode) {
            3 -> listOf(binding.dateText.text, binding.exactTimeText.text).joinToString(" ")
            4 -> "${binding.startTimeText.text} - ${binding.endTimeText.text}"
            else -> selectedOption
        }
        // The action part is read from the action view's current text, so it shows whatever label
        // was set there last.
        binding.summary.text = getString(R.string.profile_summary, timeText, binding.actionText.text)
    }
}
