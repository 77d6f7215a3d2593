package app.ui.sheets

import androidx.fragment.app.Fragment
import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.data.repo.DataRepository
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.ContactInfoHelper
import helpers.ContactsHelper
import telecom.TelecomHelper

/** Contact screens and sheets (fields injected by AppFragmentInjector). */
class ContactFragment : Fragment() {
    lateinit var settings: JoltPreference
    lateinit var contactInfoHelper: ContactInfoHelper
}

class ContactOptionsSheet : BaseBottomSheetFragment() {
    lateinit var settings: JoltPreference
    lateinit var dataRepository: DataRepository
}

class ContactActionsSheet : BaseBottomSheetFragment() {
    lateinit var telecomHelper: TelecomHelper
    lateinit var contactsHelper: ContactsHelper
    lateinit var settings: JoltPreference
}
