package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import androidx.fragment.app.Fragment
import helpers.CommonHelper
import telecom.TelecomHelper

/** The contact groups (fields injected by AppFragmentInjector). */
class GroupsFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
}
