package biz.ctunes.callingtunes.modules.dialer.fragments

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import telecom.TelecomHelper

/** Search over contacts and calls, opened from the main screen's search bar. */
class SearchFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    lateinit var settings: JoltPreference
}
