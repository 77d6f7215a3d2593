package biz.ctunes.ctunesdialer.fragments

import androidx.fragment.app.Fragment
import helpers.CommonHelper
import telecom.TelecomHelper

/** The contacts tab of the main screen. */
class ContactsFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
}
