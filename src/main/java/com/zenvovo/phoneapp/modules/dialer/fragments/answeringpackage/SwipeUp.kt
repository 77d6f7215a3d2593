package com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The swipe-up answer screen. */
class SwipeUp : Fragment() {
    interface Listener {
        fun onAnswer()
        fun onReject()
        fun onSecondaryAction()
    }

    var listener: Listener? = null
    lateinit var settings: JoltPreference
}
