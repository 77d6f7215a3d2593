/*
 * Fetches call-log rows whose number contains any given phone number or one of its variants,
 * without country code or with local code. Rows come newest first and are mapped through
 * RecentCallRowMapper into an ungrouped list. The limit argument decides the SQL LIMIT. Blocked
 * numbers are flagged but not removed. A missing context or READ_CALL_LOG permission yields an
 * empty list, and query errors are logged and reported.
 */
package app.calls.repository

import android.Manifest
import android.provider.CallLog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvovo.phoneapp.AppClass
import app.util.BlurPreferences
import app.util.getPhoneNumberWithLocalCode
import app.util.getPhoneNumberWithoutCountryCode
import app.dialer.util.getPhoneAccounts
import app.dialer.util.getBlockedNumbers
import app.dialer.util.hasPermission
import app.dialer.util.queryCursor
import app.dialer.util.isNumberBlocked
import app.calllog.model.CallRecord
import java.util.ArrayList

suspend fun getCallLogsForNumbers(
    repo: ContactCallRepository,
    phoneNumbers: List<String>,
    limit: Int
): ArrayList<CallRecord> {
    val context = AppClass.instance ?: return arrayListOf()
    if (!context.hasPermission(Manifest.permission.READ_CALL_LOG)) return arrayListOf()

    val recentCalls = ArrayList<CallRecord>()

    // 1. Build contactIdList from phoneNumbers with variations
    val contactIdList = ArrayList<String>()
    // Each number adds itself plus up to two variants, skipping nulls and repeats within that
    // number; distinct() then drops repeats across numbers.
    for (phoneNo in phoneNumbers) {
        val subList = arrayListOf<String>()
        subList.add(phoneNo)
        val phoneNoWithoutCountryCode: String? = phoneNo.getPhoneNumberWithoutCountryCode()
        if (phoneNoWithoutCountryCode != null && !subList.contains(
                phoneNoWithoutCountryCode
            )
        ) {
            subList.add(phoneNoWithoutCountryCode)
        }
        val phoneNoWithLocalCode: String? = phoneNo.getPhoneNumberWithLocalCode()
        if (phoneNoWithLocalCode != null && !subList.contains(phoneNoWithLocalCode)) {
            subList.add(phoneNoWithLocalCode)
        }
        contactIdList.addAll(subList)
    }
    val contactIds: List<String> = contactIdList.distinct()

    try {
        // 2. Build selection/args
        var selection: String? = null
        var selectionArgs = emptyArray<String>()
        // One LIKE clause per distinct variant is joined by OR, e.g. two variants give "number
        // LIKE ? OR number LIKE ?" with args %a% and %b%. An empty list leaves selection null, so
        // the whole log is read.
        if (contactIds.isNotEmpty()) {
            val sb = StringBuilder()
            contactIds.forEachIndexed { index, _ ->
                if (index > 0) sb.append(" OR ")
                sb.append("${CallLog.Calls.NUMBER} LIKE ?")
            }
            selection = sb.toString()
            selectionArgs = contactIds.map { "%$it%" }.toTypedArray()
        }

        // 3. Query
        val projection = arrayOf(
            CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.CACHED_PHOTO_URI, CallLog.Calls.DATE, CallLog.Calls.DURATION,
            CallLog.Calls.TYPE, CallLog.Calls.PHONE_ACCOUNT_ID
        )
        // Both maps key on the account handle id, which the mapper matches against each row's
        // subscription_id.
        val numberToSimIdMap = context.getPhoneAccounts().associate { it.handle.id to it.id }
        val simColorMap = context.getPhoneAccounts().associate { it.handle.id to it.color }
        // A limit of -1 means the default: 300 rows, or no limit when the show-all preference is
        // on. Zero or more is used as given, and any other negative value gives no limit.
        val safeLimitSql = when {
            limit == -1 && !BlurPreferences.showAllCallLogs(context) -> "LIMIT 300"
            limit > -1 -> "LIMIT $limit"
            else -> ""
        }
        val sortOrder = "${CallLog.Calls._ID} DESC $safeLimitSql"

        context.queryCursor(
            uri = CallLog.Calls.CONTENT_URI,
            projection = projection,
            selection = selection,
            selectionArgs = selectionArgs,
            sortOrder = sortOrder,
            showErrors = true,
            RecentCallRowMapper(
                numberToSimIdMap = numberToSimIdMap,
                simColorMap = simColorMap,
                recentCalls = recentCalls
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
    val blockedNumbers = context.getBlockedNumbers()
    recentCalls.forEach { it.isBlocked = context.isNumberBlocked(it.number, blockedNumbers) }

    return recentCalls
}
