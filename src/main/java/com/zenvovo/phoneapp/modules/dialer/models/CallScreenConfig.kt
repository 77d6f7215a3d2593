package com.zenvovo.phoneapp.modules.dialer.models

import android.net.Uri
import helpers.RingtoneHelper
import java.io.File

/** What the call screen shows (type CB_SINGLE / CB_CATEGORY, media) and how the phone rings. */
data class CallScreenConfig(
    var type: String = "",
    var categoryName: String = "",
    var mediaType: String = "",
    var mediaPath: String = "",
    var ringingType: String = "RINGING_TYPE_SYSTEM",
    var ringingMediaPath: String = "",
    var customAssigned: Boolean = false,
    var contactImageBackground: Boolean = false,
    var group: Boolean = false,
    var lastUpdatedOn: Long = 0L,
) {
    /** Shows the background category [name] on the call screen. */
    fun setTypeCategory(name: String) {
        type = "CB_CATEGORY"
        categoryName = name
    }

    fun setRingingSystem() {
        ringingType = "RINGING_TYPE_SYSTEM"
    }

    /**
     * The tune for a call: the config's own tune (a file path or URI) when it has one, else the
     * ringtone of the SIM the call came on when that is the second SIM ([secondSim]), else null
     * (the phone's ringtone).
     */
    fun getRingtoneUri(helper: RingtoneHelper, handleId: String?, secondSim: Boolean): Uri? = when {
        ringingMediaPath.startsWith("/") -> Uri.fromFile(File(ringingMediaPath))
        ringingMediaPath.isNotEmpty() -> Uri.parse(ringingMediaPath)
        else -> helper.simRingtoneUri(handleId, secondSim)
    }
}
