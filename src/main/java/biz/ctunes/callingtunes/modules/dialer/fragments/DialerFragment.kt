package biz.ctunes.callingtunes.modules.dialer.fragments

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import telecom.TelecomHelper

/** The keypad tab of the main screen. */
class DialerFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var settings: JoltPreference
    lateinit var telecomHelper: TelecomHelper
}
