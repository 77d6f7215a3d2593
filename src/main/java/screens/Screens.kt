/*
 * Declares three fragments holding only injected helpers and settings, with no views of their own;
 * as the fields are lateinit, reading one before injection throws.
 */
package screens

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import telecom.TelecomHelper

/** Detail, overview and summary screens (fields injected by AppFragmentInjector). */
class DetailScreen : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    lateinit var settings: JoltPreference
}

class OverviewScreen : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var settings: JoltPreference
}

class SummaryScreen : Fragment() {
    lateinit var commonHelper: CommonHelper
}
