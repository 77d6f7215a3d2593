package biz.ctunes.ctunesdialer.fragments

import androidx.fragment.app.Fragment

/** The recents tab of the main screen. */
class RecentTabFragment : Fragment()
