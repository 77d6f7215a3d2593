package biz.ctunes.ctunesdialer.fragments

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import helpers.RecentsHelper
import telecom.TelecomHelper

/** The recents tab of the main screen. */
class RecentTabFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var recentsHelper: RecentsHelper
    lateinit var settings: JoltPreference
    lateinit var telecomHelper: TelecomHelper
}
