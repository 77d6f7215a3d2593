package profiles

/**
 * A call-management profile: for a period (fixed minutes, a custom end, or repeating days) calls
 * are rejected ("action_reject") or ring with chosen settings ("action_manage_ringing").
 * Stored in the profile table of CallManagementDb.
 */
class CallProfile(@JvmField var id: Int) {
    var name = ""
    /** time_fixed, time_custom or time_repeating. */
    var scheduleType = ""
    /** Minutes of a fixed profile. */
    var duration = 0
    /** End of the profile's period (epoch ms). */
    var timeMillis = 0L
    var repeatDays = ""
    var repeatStart = 0L
    var repeatEnd = 0L
    var action = ""
    /** action_reject_all or action_reject_unknown. */
    var rejectMode = ""
    var rejectMessage = ""
    var ringtoneUri = ""
    var volume = 0
    var vibrate = false
    var active = false
    /** The chosen icon. */
    var flag = 0
    var timeText = ""

    /** A row of the profile table, column by column (its "message" column repeats rejectMessage). */
    constructor(
        id: Int, name: String?, minutes: Int, time: Long, action: String?, message: String?, active: Boolean,
        timeType: String?, days: String?, startTime: Long?, endTime: Long?, rejectType: String?, rejectMessage: String?,
        volume: Int, ringtoneUri: String?, vibrateCalls: Boolean, iconId: Int,
    ) : this(id) {
        this.name = name ?: ""; duration = minutes; timeMillis = time; this.action = action ?: ""
        this.rejectMessage = rejectMessage ?: message ?: ""; this.active = active; scheduleType = timeType ?: ""
        repeatDays = days ?: ""; repeatStart = startTime ?: 0L; repeatEnd = endTime ?: 0L; rejectMode = rejectType ?: ""
        this.volume = volume; this.ringtoneUri = ringtoneUri ?: ""; vibrate = vibrateCalls; flag = iconId
    }

    /** How calls ring while this profile is on: its tune (none: the silent tune), volume 0..100 as 0..1, vibration. */
    fun toRingtoneSettings(): RingtoneSettings = RingtoneSettings(id).also {
        it.ringtoneUri = ringtoneUri.takeIf { uri -> uri.isNotEmpty() }?.let { uri -> android.net.Uri.parse(uri) }
        it.volume = volume / 100f
        it.vibrate = vibrate
    }
}
