package biz.ctunes.callingtunes.modules.dialer.fragments

import androidx.fragment.app.Fragment

/** Search over contacts and calls, opened from the main screen's search bar. */
class SearchFragment : Fragment()
