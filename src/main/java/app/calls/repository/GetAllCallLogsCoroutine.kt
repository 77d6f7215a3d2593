/*
 * Loads call-log rows for the history list. It reads either the rows matching one number or the
 * whole log filtered by call type. Each cursor row goes to GroupedCallRowMapper, which either
 * merges rows into callMap by a grouping key or appends them straight to recentCalls. Preferences
 * choose the grouping mode, whether counters show and whether blocked calls stay in the result.
 * Every returned record is flagged as blocked or not. Without a context or READ_CALL_LOG
 * permission it returns an empty list, and query errors are logged and reported while already
 * mapped rows are still returned.
 */
package app.calls.repository

import android.Manifest
import android.provider.CallLog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvovo.phoneapp.AppClass
import app.util.BlurPreferences
import app.dialer.util.hasPermission
import app.dialer.util.getBlockedNumbers
import app.dialer.util.getPhoneAccounts
import app.dialer.util.isNumberBlocked
import app.dialer.util.queryCursor
import app.calllog.model.CallRecord
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref

suspend fun getAllCallLogs(repo: ContactCallRepository, specificNumber: String): ArrayList<CallRecord> {
    val context = AppClass.instance ?: return ArrayList()
    if (!context.hasPermission(Manifest.permission.READ_CALL_LOG)) return ArrayList()

    val groupType = repo.dataSource.config.prefs.getString(
        "RECENT_CALLS_GRP_BY", "GRP_BY_DATE"
    ) ?: "GRP_BY_DATE"

    val callMap = LinkedHashMap<String, CallRecord>()
    val recentCalls = ArrayList<CallRecord>()
    // Held in a BooleanRef so the mapper sees the value set here, including the later switch to
    // false for a single-number search; any mode other than GRP_BY_NONE groups.
    val groupSubsequentCalls = Ref.BooleanRef().apply {
        element = groupType != "GRP_BY_NONE"
    }
    val callsCounterEnabled = repo.dataSource.config.prefs.getBoolean("CALLS_COUNTER", true)

    try {
        val selectionClauses = mutableListOf<String>()
        val selectionArgs = mutableListOf<String>()

        // Searching one number turns grouping off so every matching call is listed, and it matches
        // by substring, e.g. 5551234 also matches +15551234.
        if (specificNumber.isNotEmpty()) {
            groupSubsequentCalls.element = false
            selectionClauses.add("number LIKE ?")
            selectionArgs.add("%$specificNumber%")
        } else {
            val filterType = repo.dataSource.config.getCallTypeFilter()
            // A filter of -1 adds no type clause, so with no number the query has no selection at
            // all.
            if (filterType != -1) {
                selectionClauses.add("type = ?")
                selectionArgs.add(filterType.toString())
            }
        }

        val finalSelection = if (selectionClauses.isNotEmpty()) {
            selectionClauses.joinToString(" AND ")
        } else null

        val projection = arrayOf(
            CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.CACHED_PHOTO_URI, CallLog.Calls.DATE, CallLog.Calls.DURATION,
            CallLog.Calls.TYPE, CallLog.Calls.PHONE_ACCOUNT_ID, CallLog.Calls.FEATURES
        )

        val numberToSimIdMap = LinkedHashMap<String, Int>()
        val simColorMap = LinkedHashMap<String, Int>()
        for (account in context.getPhoneAccounts()) {
            numberToSimIdMap[account.handle.id] = account.id
            simColorMap[account.handle.id] = account.color
        }
        // Only the newest 300 rows by _id are read unless the show-all preference is set; the
        // limit travels inside the sort order string.
        val safeLimit = if (BlurPreferences.showAllCallLogs(context)) "" else "LIMIT 300"
        val sortOrder = "${CallLog.Calls._ID} DESC $safeLimit"

        context.queryCursor(
            uri = CallLog.Calls.CONTENT_URI,
            projection = projection,
            selection = finalSelection,
            selectionArgs = selectionArgs.toTypedArray(),
            sortOrder = sortOrder,
            showErrors = true,
            GroupedCallRowMapper(
                numberToSimIdMap = numberToSimIdMap,
                simColorMap = simColorMap,
                callsCounterEnabled = callsCounterEnabled,
                groupSubsequentCalls = groupSubsequentCalls,
                groupType = groupType,
                callMap = callMap,
                recentCalls = recentCalls
            )
        )
        // When grouping ran, recentCalls is still empty here, so the groups are copied in callMap
        // insertion order, which follows the _id DESC cursor order.
        if (recentCalls.isEmpty()) {
            recentCalls.addAll(callMap.values)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    val blockedNumbers = context.getBlockedNumbers()
    recentCalls.forEach { it.isBlocked = context.isNumberBlocked(it.number, blockedNumbers) }

    // Blocked calls are kept by default; with the preference off they are removed after being
    // flagged.
    if (!repo.dataSource.config.prefs.getBoolean("BLOCKED_CALLS_IN_RECENT", true)) {
        recentCalls.removeAll { context.isNumberBlocked(it.number, blockedNumbers) }
    }
    return recentCalls
}
