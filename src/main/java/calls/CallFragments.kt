package calls

import androidx.fragment.app.Fragment
import telecom.TelecomHelper

/** A call's details, information and actions (fields injected by AppFragmentInjector). */
class CallDetailsFragment : Fragment() {
    lateinit var telecomHelper: TelecomHelper
}

class CallInfoFragment : Fragment() {
    lateinit var telecomHelper: TelecomHelper
}

class CallActionsFragment : Fragment() {
    lateinit var telecomHelper: TelecomHelper
}
