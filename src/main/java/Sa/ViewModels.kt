/*
 * Declares two view models that only keep their constructor arguments: g_2 gathers the call-log,
 * telecom, blocked-number, SIM and phone-account helpers with a coroutine dispatcher, and m_2
 * holds the theme repository.
 */
package Sa

import androidx.lifecycle.ViewModel
import com.zenvovo.phoneapp.data.repo.BlockedNumbersRepository
import com.zenvovo.phoneapp.data.repo.CallLogRepository
import com.zenvovo.phoneapp.data.repo.PhoneAccountHelper
import com.zenvovo.phoneapp.data.repo.ThemeRepository
import helpers.SimHelper
import kotlinx.coroutines.CoroutineDispatcher
import telecom.TelecomHelper

/** The call-log and theme view models under their minified names (built by AppViewModelModule). */
class g_2(
    val callLogRepository: CallLogRepository, val telecomHelper: TelecomHelper, val blockedNumbersRepository: BlockedNumbersRepository,
    val simHelper: SimHelper, val phoneAccountHelper: PhoneAccountHelper, val ioDispatcher: CoroutineDispatcher,
) : ViewModel()

class m_2(val themeRepository: ThemeRepository) : ViewModel()
