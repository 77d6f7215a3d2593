package ctunes

import android.content.Context
import android.telecom.Call
import app.contacts.ContactStore
import calls.CallUtils
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import prefs.CallScreenPrefs
import java.util.concurrent.ConcurrentHashMap

/** Works out each call's call-screen config, once per number while the call service runs. */
class CtunesHelper(private val context: Context) {
    val cachedConfigs: MutableMap<String, CallScreenConfig> = ConcurrentHashMap()
    /** The default config, set while a call service runs. */
    var prefs: CallScreenConfig? = null

    suspend fun getCallConfig(call: Call): CallScreenConfig? {
        val number = CallUtils.getNumber(call) ?: "xyz"
        cachedConfigs[number]?.let { return it }
        val config = DhunUtil.getCallConfigForCallScreen(context, ContactStore(context), number,
            prefs ?: CallScreenPrefs.getConfig(), AssignedContactsRepo(context))
        cachedConfigs[number] = config
        return config
    }
}
