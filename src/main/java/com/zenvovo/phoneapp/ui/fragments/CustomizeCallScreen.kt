package com.zenvovo.phoneapp.ui.fragments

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
import telecom.TelecomHelper

/** The call-screen customization screen (fields injected by AppFragmentInjector): opens the answering styles. */
class CustomizeCallScreen : Fragment() {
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
                setOnClickListener(app.calllog.ViewClickListener(this@CustomizeCallScreen, 5))
            })
            addView(Button(context).apply {
                setText(R.string.background_category)
                setOnClickListener { chooseCategory() }
            })
        }

    /** The ringtone settings screen; what it chose is already stored, so the screen shows it on return. */
    val ringtoneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        AppUtils.log("Ringtone settings closed: ${it.resultCode}")
    }

    /** Offers the stored categories; the one picked becomes the background. */
    private fun chooseCategory() {
        val names = CategoryDao(requireContext()).getAll().mapNotNull { it.category_name }.toTypedArray()
        if (names.isEmpty()) return AppUtils.showToast(requireContext(), getString(R.string.no_categories))
        MaterialAlertDialogBuilder(requireContext()).setItems(names) { _, which -> selectCategory(names[which]) }.show()
    }

    /** Applies category [name] once the current click is handled (jobs.ClickRunnable). */
    fun selectCategory(name: String) {
        requireView().post(ClickRunnable(0, this, name))
    }

    /** The answering styles are about to open: recorded for analytics. */
    fun onOpenAnsweringStyle() = AppUtils.logEvent(AnalyticsEvent("CUSTOMIZE_ANSWERING_STYLE"))

    companion object {
        const val REQUEST_CODE = 0
    }
}
