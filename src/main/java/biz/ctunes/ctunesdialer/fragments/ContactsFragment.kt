package biz.ctunes.ctunesdialer.fragments

import androidx.fragment.app.Fragment

/** The contacts tab of the main screen. */
class ContactsFragment : Fragment()
