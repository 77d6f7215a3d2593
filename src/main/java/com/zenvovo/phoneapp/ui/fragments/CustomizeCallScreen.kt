package com.zenvovo.phoneapp.ui.fragments

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import telecom.TelecomHelper

/** The call-screen customization screen (fields injected by AppFragmentInjector). */
class CustomizeCallScreen : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    lateinit var settings: JoltPreference
}
