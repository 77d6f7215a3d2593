package biz.ctunes.callingtunes.modules.dialer.fragments

import androidx.fragment.app.Fragment

/** The keypad tab of the main screen. */
class DialerFragment : Fragment()
