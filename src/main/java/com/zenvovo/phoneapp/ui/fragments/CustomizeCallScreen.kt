/*
 * Builds the call-screen settings screen in code as a vertical column of three buttons. Two
 * buttons hand clicks to ViewClickListener instances of different classes, with kinds 7 and 5. The
 * third opens a dialog listing category names read through CategoryDao. ringtoneLauncher is
 * registered as the fragment is constructed, before it starts. When a result arrives with
 * RINGING_TYPE, it copies the stored call-screen config with the new ringing type and media path
 * and saves it.
 */
package com.zenvovo.phoneapp.ui.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dao.CategoryDao
import jobs.ClickRunnable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.dialer.listeners.AnalyticsEvent
import app.listeners.ViewClickListener
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import prefs.CallScreenPrefs
import telecom.TelecomHelper

/** The call-screen customization screen (fields injected by AppFragmentInjector): opens the answering styles. */
class CustomizeCallScreen : Fragment() {
    /**
     * Set from outside after construction; using one before it is assigned throws.
     */
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    lateinit var settings: JoltPreference

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.answering_style)
                setOnClickListener(ViewClickListener(this@CustomizeCallScreen, 7))
            })
            addView(Button(context).apply {
                setText(R.string.ringtone_settings)
                // Fully qualified, because this is a different class from the ViewClickListener
                // used above.
                setOnClickListener(app.calllog.ViewClickListener(this@CustomizeCallScreen, 5))
            })
            addView(Button(context).apply {
                setText(R.string.background_category)
                setOnClickListener { chooseCategory() }
            })
        }

    /** The ringtone settings screen returns its choice (RINGING_TYPE, RINGTONE_PATH); the call screen config takes it. */
    val ringtoneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Keeps the intent only for RESULT_OK with a RINGING_TYPE extra; in every other case the
        // stored config is left unchanged.
        val data = it.data?.takeIf { d -> it.resultCode == Activity.RESULT_OK && d.hasExtra("RINGING_TYPE") } ?: return@registerForActivityResult
        // copy keeps all other config fields; a missing RINGTONE_PATH is stored as an empty
        // string.
        CallScreenPrefs.saveConfig(CallScreenPrefs.getConfig().copy(ringingType = data.getStringExtra("RINGING_TYPE")!!,
            ringingMediaPath = data.getStringExtra("RINGTONE_PATH") ?: ""), true)
    }

    /** Offers the stored categories; the one picked becomes the background. */
    private fun chooseCategory() {
        // Categories without a name are dropped, so the dialog index refers to this array, not to
        // getAll's list.
        val names = CategoryDao(requireContext()).getAll().mapNotNull { it.category_name }.toTypedArray()
        // With no named categories, it shows a toast instead of an empty dialog.
        if (names.isEmpty()) return AppUtils.showToast(requireContext(), getString(R.string.no_categories))
        MaterialAlertDialogBuilder(requireContext()).setItems(names) { _, which -> selectCategory(names[which]) }.show()
    }

    /** Applies category [name] once the current click is handled (jobs.ClickRunnable). */
    fun selectCategory(name: String) {
        // Posted to the view's queue, so it runs after the dialog click returns; requireView
        // throws if the view is already gone.
        requireView().post(ClickRunnable(0, this, name))
    }

    /** The answering styles are about to open: recorded for analytics. */
    fun onOpenAnsweringStyle() = AppUtils.logEvent(AnalyticsEvent("CUSTOMIZE_ANSWERING_STYLE"))

    companion object {
        const val REQUEST_CODE = 0
    }
}
