/*
 * Two fragments that only declare lateinit dependencies assigned from outside; reading one before
 * that throws UninitializedPropertyAccessException.
 */
package callscreen

import androidx.fragment.app.Fragment
import com.zenvovo.phoneapp.data.repo.DataRepository
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import jolt.JoltRemoteConfig
import telecom.TelecomHelper

/** The call screen and its settings (fields injected by AppFragmentInjector). */
class CallScreenFragment : Fragment() {
    lateinit var telecomHelper: TelecomHelper
}

/**
 * The settings fragment also holds remote config, preferences and the data repository.
 */
class CallScreenSettingsFragment : Fragment() {
    lateinit var telecomHelper: TelecomHelper
    lateinit var joltRemoteConfig: JoltRemoteConfig
    lateinit var settings: JoltPreference
    lateinit var dataRepository: DataRepository
}
