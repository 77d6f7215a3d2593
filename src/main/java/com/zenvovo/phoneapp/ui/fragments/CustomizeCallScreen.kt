package com.zenvovo.phoneapp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
        Button(requireContext()).apply {
            setText(R.string.answering_style)
            setOnClickListener(ViewClickListener(this@CustomizeCallScreen, 7))
        }

    /** The answering styles are about to open: recorded for analytics. */
    fun onOpenAnsweringStyle() = AppUtils.logEvent(AnalyticsEvent("CUSTOMIZE_ANSWERING_STYLE"))
}
