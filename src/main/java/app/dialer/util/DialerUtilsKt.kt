/*
 * Extension and top-level helpers for a dialer: content queries and the system blocked-number
 * list, placing calls through TelecomManager, date and duration labels, search-match highlighting,
 * showing an activity over the lock screen, and opening contacts. placeCall without a handle goes
 * through selectAccountAndCall, which takes the account from an intent extra, then from the
 * number's saved account in AccountRepository, and otherwise from a dialog built from
 * getPhoneAccounts. In that dialog, ticking the checkbox saves the chosen account for the number.
 * getBlockedNumbers reads rows through queryCursor into the list that isNumberBlocked checks.
 * openContact uses a stored preference to choose between the system contact viewer and
 * ContactDetailActivity.
 */
package app.dialer.util

import accounts.AccountRepository
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.BlockedNumberContract
import android.provider.ContactsContract
import android.provider.Settings
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.PhoneNumberUtils
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import constants.NormalizationConstants
import app.util.getIntValue
import app.util.getLongValue
import app.util.getStringValue
import databinding.DialogCheckboxBinding
import app.util.AppUtils
import models.BlockedNumberItem
import models.PhoneAccountItem
import app.util.BlurPreferences
import app.util.PhoneNumberNormalizer
import java.text.Normalizer
import java.util.Calendar
import java.util.Locale
import kotlin.math.max

/**
 * True only when the permission is granted right now; openContact checks READ_CONTACTS with this
 * before each of its queries.
 */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Runs callback once per row, first to last. A null cursor or zero rows means callback never runs.
 * The cursor is closed by use once the loop ends, so callback must not keep it. Every exception is
 * swallowed, including those thrown by callback, and a stack trace is printed only when showErrors
 * is true.
 */
fun Context.queryCursor(
    uri: Uri,
    projection: Array<String>,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    sortOrder: String? = null,
    showErrors: Boolean = false,
    callback: (Cursor) -> Unit
) {
    try {
        val cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    callback(it)
                } while (it.moveToNext())
            }
        }
    } catch (e: Exception) {
        if (showErrors) e.printStackTrace()
    }
}

/**
 * Stores the number as given and its normalized form, so "(555) 123-4567" is saved with
 * "5551234567" as the second value. The blocked-number provider admits only privileged callers
 * such as the default dialer. Any failure, including a refused insert, is shown as a long toast.
 */
fun Context.blockNumber(number: String) {
    val values = ContentValues().apply {
        put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number)
        put(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER, PhoneNumberUtils.normalizeNumber(number))
    }
    try {
        contentResolver.insert(
            BlockedNumberContract.BlockedNumbers.CONTENT_URI, values
        )
    } catch (e: Exception) {
        showErrorToast(e)
    }
}

/**
 * Deletes only rows whose original-number column equals this exact string, so it must match the
 * text blockNumber stored. Unlike blockNumber, exceptions are not caught here and reach the
 * caller.
 */
fun Context.unblockNumber(number: String) {
    contentResolver.delete(
        BlockedNumberContract.BlockedNumbers.CONTENT_URI,
        "${BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER} = ?",
        arrayOf(number)
    )
}

/**
 * False when TelecomManager is unavailable, because null never equals this package name.
 */
fun Context.isDefaultDialer(): Boolean =
    getTelecomManager()?.defaultDialerPackage == packageName

/**
 * With a handle, the call is placed at once. Without one, selectAccountAndCall supplies the
 * handle, possibly after the user picks from a dialog, so the call and callback may happen later.
 * The extras ask for an audio-only call with the speaker off. Without CALL_PHONE permission no
 * call is placed, but callback still runs.
 */
fun Activity.placeCall(number: String, handle: PhoneAccountHandle? = null, callback: () -> Unit = {}) {
    // fromParts encodes the number as the scheme-specific part, so a character such as '#' is
    // escaped rather than read as a fragment.
    val uri = Uri.fromParts("tel", number, null)
    if (handle != null) {
        val extras = Bundle().apply {
            putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle)
            putBoolean(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, false)
            putBoolean(TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE, false)
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            getTelecomManager()?.placeCall(uri, extras)
        }
        // Runs whether or not the call was actually started.
        callback()
    } else {
        try {
            // An empty Intent carries no account extra, so the choice falls to the saved account
            // or to the dialog.
            selectAccountAndCall(Intent(), number) { selectedHandle ->
                if (ContextCompat.checkSelfPermission(this@placeCall, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    val extrasWithHandle = Bundle().apply {
                        putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, selectedHandle)
                        putBoolean(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, false)
                        putBoolean(TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE, false)
                    }
                    getTelecomManager()?.placeCall(uri, extrasWithHandle)
                }
                callback()
            }
        } catch (e: Exception) {
            // Only exceptions thrown before selectAccountAndCall returns land here. A callback
            // that runs later from a dialog click is outside this try.
            AppUtils.showToast(this, e.localizedMessage)
            callback()
        }
    }
}

/**
 * True only with two or more call-capable accounts. A missing TelecomManager, a null list or any
 * exception, such as a SecurityException, gives false.
 */
fun Context.hasMultipleCallAccounts(): Boolean {
    return try {
        val tm = getTelecomManager() ?: return false
        tm.callCapablePhoneAccounts?.size?.let { it > 1 } ?: false
    } catch (e: Exception) {
        false
    }
}

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * The timestamp is in seconds. It is compared by day, month and year, in the default time zone,
 * with today and then with the same moment one day earlier. Anything else is printed with a
 * two-digit day, a two-digit month and a four-digit year, separated by dashes.
 */
fun getRelativeDateLabel(timestamp: Int, context: Context): String {
    // 1000L makes the product a Long. In Int arithmetic, any timestamp above 2,147,483 seconds
    // would overflow.
    val callCal = Calendar.getInstance().apply { timeInMillis = timestamp * 1000L }
    val todayCal = Calendar.getInstance()
    // add rolls over the month and year, so on the first of a month the yesterday check uses the
    // last day of the previous month.
    val yesterdayCal = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
    
    return when {
        todayCal.get(Calendar.DAY_OF_MONTH) == callCal.get(Calendar.DAY_OF_MONTH) &&
        todayCal.get(Calendar.MONTH) == callCal.get(Calendar.MONTH) &&
        todayCal.get(Calendar.YEAR) == callCal.get(Calendar.YEAR) -> context.getString(R.string.today)
        yesterdayCal.get(Calendar.DAY_OF_MONTH) == callCal.get(Calendar.DAY_OF_MONTH) &&
        yesterdayCal.get(Calendar.MONTH) == callCal.get(Calendar.MONTH) &&
        yesterdayCal.get(Calendar.YEAR) == callCal.get(Calendar.YEAR) -> context.getString(R.string.yesterday)
        else -> "${DateFormat.format("dd-MM-yyyy", callCal)}"
    }
}

fun Context.getTelecomManager(): TelecomManager? =
    getSystemService(Context.TELECOM_SERVICE) as TelecomManager?

fun Context.getVibrator(): Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    // On API 31 and later, the default vibrator comes from VibratorManager. Earlier versions use
    // the deprecated service. Either path yields null when the service is absent.
    val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?
    vibratorManager?.defaultVibrator
} else {
    @Suppress("DEPRECATION")
    getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
}

/**
 * NFD splits a precomposed letter into a base letter plus combining marks, so "é" becomes two
 * characters before NORMALIZE_REGEX matches are removed. The result's indices therefore need not
 * line up with the input.
 */
fun String.stripDiacritics(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(NormalizationConstants.NORMALIZE_REGEX, "")

/**
 * Maps keypad letters to digits, which keeps the length, so an index found in the digits also fits
 * the original text. For "CAB" with "22", the digits are "222" and the span covers 0..2, the
 * letters "CA". An out-of-range span is skipped by the catch, leaving the text plain.
 */
fun String.highlightFirstMatch(accentColor: Int, textToHighlight: String): SpannableString {
    val spannable = SpannableString(this)
    val digits = PhoneNumberUtils.convertKeypadLettersToDigits(this)!!
    if (digits.contains(textToHighlight, ignoreCase = false)) {
        val index = digits.indexOf(textToHighlight, ignoreCase = true)
        val end = minOf(index + textToHighlight.length, this.length)
        try {
            spannable.setSpan(
                ForegroundColorSpan(accentColor),
                index, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } catch (_: IndexOutOfBoundsException) {
        }
    }
    return spannable
}

/**
 * An empty query returns at once; otherwise indexOf would match at every position and the loop
 * would never advance.
 */
fun String.highlightAllMatches(textToHighlight: String, accentColor: Int): SpannableString {
    val spannable = SpannableString(this)
    if (textToHighlight.isEmpty()) return spannable

    val normalized = this.stripDiacritics()

    // The search is case-insensitive and runs on diacritic-stripped text. For "banana" with "an",
    // it finds 1 and then 3, giving spans 1..3 and 3..5.
    var index = normalized.indexOf(textToHighlight, ignoreCase = true)

    val indices = mutableListOf<Int>()
    while (index >= 0) {
        if (index != -1) indices.add(index)
        // Each search resumes after the end of the previous match, so matches never overlap. The
        // loop ends when indexOf returns -1.
        index = this.stripDiacritics().indexOf(textToHighlight, startIndex = index + textToHighlight.length, ignoreCase = true)
    }

    for (i in indices) {
        // Indices come from the stripped text but are applied to the original. The end is clamped
        // to the original length, and spans that still fall out of range are dropped by the catch.
        val end = minOf(i + textToHighlight.length, this.length)
        try {
            spannable.setSpan(
                ForegroundColorSpan(accentColor),
                i,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } catch (_: IndexOutOfBoundsException) {
        }
    }
    return spannable
}

/**
 * Converts seconds to millis with a Long multiply. "Yesterday" means that adding 24 hours lands on
 * today. Older days use AppUtils.formatDate with a day, a short month name and a year.
 */
fun getDayLabelFromSeconds(seconds: Int, context: Context): String {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = seconds * 1000L
    }
    return when {
        DateUtils.isToday(calendar.timeInMillis) -> context.getString(R.string.today)
        DateUtils.isToday(calendar.timeInMillis + 24 * 60 * 60 * 1000L) -> context.getString(R.string.yesterday)
        else -> AppUtils.formatDate(calendar.timeInMillis, "dd MMM yyyy")
    }
}

/**
 * Same rules as getDayLabelFromSeconds, but the input is already in milliseconds.
 */
fun getDayLabel(context: Context, millis: Long): String {
    val calendar = Calendar.getInstance().apply {
        timeInMillis = millis
    }
    return when {
        DateUtils.isToday(calendar.timeInMillis) -> context.getString(R.string.today)
        DateUtils.isToday(calendar.timeInMillis + 24 * 60 * 60 * 1000L) -> context.getString(R.string.yesterday)
        else -> AppUtils.formatDate(calendar.timeInMillis, "dd MMM yyyy")
    }
}

/**
 * Follows the device's 24-hour setting. The 12-hour pattern adds an AM/PM marker.
 */
fun getTimeFormatPattern(context: Context): String {
    return if (DateFormat.is24HourFormat(context)) "HH:mm"
    else "hh:mm aa"
}

// One "?," placeholder per selection argument
fun getQuestionMarks(size: Int): String {
    // The output keeps a trailing comma, so size 3 gives "?,?,?,". A size of zero or less gives an
    // empty string because the range is empty.
    val builder = StringBuilder()
    for (i in 1..size) {
        builder.append("?,")
    }
    return builder.toString()
}

/**
 * Builds a new repository on each call, on the application context rather than this context.
 */
fun Context.getAccountRepository() = AccountRepository(this.applicationContext)

/**
 * Items are numbered from 1 in TelecomManager's order. Any exception partway, such as a
 * SecurityException or a null account, ends the loop and returns the items added so far.
 */
fun Context.getPhoneAccounts(): ArrayList<PhoneAccountItem> {
    val list = ArrayList<PhoneAccountItem>()
    try {
        val telManager = getTelecomManager() ?: return list
        val accounts = telManager.callCapablePhoneAccounts
        accounts.indices.forEach { index ->
            val account = telManager.getPhoneAccount(accounts[index])
            var label = account.label.toString()
            var address = account.address.toString()
            // Only a non-empty tel: address is URI-decoded and appended, so "SIM 1" with
            // "tel:%2B15551234567" becomes "SIM 1 (+15551234567)". For other schemes,
            // substringAfter finds no "tel:" and returns the whole address.
            if (address.startsWith("tel:") && address.substringAfter("tel:").isNotEmpty()) {
                address = Uri.decode(address.substringAfter("tel:"))
                label += " ($address)"
            }
            list.add(
                PhoneAccountItem(
                    index + 1,
                    account.accountHandle,
                    label,
                    address.substringAfter("tel:"),
                    account.label.toString(),
                    account.highlightColor,
                )
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return list
}

fun Context.getBlockedNumbers(): ArrayList<BlockedNumberItem> {
    val list = ArrayList<BlockedNumberItem>()
    // Skips the query outright unless this app is the default dialer, because the provider refuses
    // most other callers.
    if (!isDefaultDialer()) return list

    queryCursor(
        BlockedNumberContract.BlockedNumbers.CONTENT_URI,
        arrayOf(
            BlockedNumberContract.BlockedNumbers.COLUMN_ID,
            BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
            BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER
        )
    ) { cursor ->
        list.add(
            BlockedNumberItem(
                cursor.getLongValue(BlockedNumberContract.BlockedNumbers.COLUMN_ID),
                cursor.getStringValue(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER) ?: "",
                cursor.getStringValue(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER) ?: ""
            )
        )
    }
    return list
}

fun Context.isNumberBlocked(number: String, blockedList: ArrayList<BlockedNumberItem>): Boolean {
    // Only the last 9 characters are compared, e.g. "+15551234567" becomes "551234567"; shorter
    // numbers are used whole. The result must equal the same part of a stored original or E.164 value.
    val numberToCompare = number.stripDiacritics().substring(max(0, number.stripDiacritics().length - 9))
    // A match in either the original column or the normalized column is enough. Both lists are
    // rebuilt on every call, so the cost grows with blockedList.
    return blockedList.map { it.number.takeLast(9) }.contains(numberToCompare) ||
            blockedList.map { it.normalizedNumber.takeLast(9) }.contains(numberToCompare)
}

/**
 * Hours appear only from 3600 seconds up and are not capped: 3725 gives "01:02:05", 125 gives
 * "02:05" and 360000 gives "100:00:00".
 */
fun formatDuration(seconds: Int): String {
    val sb = StringBuilder(8)
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    val secs = seconds % 60

    if (seconds >= 3600)
        sb.append(String.format(Locale.getDefault(), "%02d", hours)).append(":")

    sb.append(String.format(Locale.getDefault(), "%02d", minutes)).append(":")
    sb.append(String.format(Locale.getDefault(), "%02d", secs))
    return sb.toString()
}

/**
 * Takes seconds like getRelativeDateLabel and prints only the time of day, using the device's 12-
 * or 24-hour pattern.
 */
fun formatTimestamp(timestamp: Int, context: Context): String {
    val calendar = Calendar.getInstance(Locale.ENGLISH).apply {
        timeInMillis = timestamp * 1000L
    }

    return DateFormat.format(getTimeFormatPattern(context), calendar).toString()
}

fun Context.showErrorToast(exception: Exception) {
    Toast.makeText(this, exception.localizedMessage, Toast.LENGTH_LONG).show()
}

/**
 * On API 27 and later, Activity methods show the activity over the lock screen and wake the
 * display; earlier versions use window flags. From API 26 to 30, the keyguard is also asked to
 * dismiss. FLAG_DISMISS_KEYGUARD is added on every version.
 */
@Suppress("DEPRECATION")
fun Activity.showOverLockScreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        setShowWhenLocked(true)
        setTurnScreenOn(true)
    } else {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
        )
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // The null callback means no result is reported. On a secure device, the user is asked
            // to unlock.
            km.requestDismissKeyguard(this, null)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    } else {
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    }
}

/**
 * A blank key returns null before any query. The lookup URI has the form "key/id", so the contact
 * can still be found through its key if its id changed. Not found or any exception gives null.
 */
fun lookupContactUri(contactId: Long, context: Context, lookupKey: String): Uri? {
    if (lookupKey.isBlank()) return null
    val uri = Uri.withAppendedPath(
        ContactsContract.Contacts.CONTENT_LOOKUP_URI,
        "$lookupKey/$contactId"
    )
    return try {
        ContactsContract.Contacts.lookupContact(context.contentResolver, uri)
    } catch (_: Exception) {
        null
    }
}

/**
 * Opens whatever app handles an sms: URI for the normalized number. If none exists, a toast is
 * shown instead of a crash.
 */
fun Context.openSmsApp(number: String) {
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.fromParts("sms", PhoneNumberNormalizer.normalize(number), null)
            }
        )
    } catch (_: Exception) {
        AppUtils.showToast(this, getString(R.string.no_app_found))
    }
}

/**
 * Precedence is the intent's account extra, then the account saved for this exact number, then a
 * dialog. In the first two cases callback runs before this returns; in the third it runs on an
 * item click. The dialog is not cancelable, so it closes only through a click.
 */
fun Activity.selectAccountAndCall(intent: Intent, phoneNumber: String, callback: (phoneAccountHandle: PhoneAccountHandle?) -> Unit) {
    if (intent.hasExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE)) {
        val accountHandle = intent.getParcelableExtra<PhoneAccountHandle>(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE)!!
        callback(accountHandle)
    } else if (getAccountRepository().getAccountHandle(phoneNumber) != null) {
        callback(getAccountRepository().getAccountHandle(phoneNumber))
    } else {
        val phoneAccounts = getPhoneAccounts()

        // The checkbox listener writes this flag and the item click reads it, so it must be
        // declared before both closures.
        var useThisAccountForEveryCall = false
        val labels = ArrayList<String>()
        // Declared before the builder so the click lambda can dismiss it, and assigned only after
        // create.
        var dialog: Dialog? = null

        phoneAccounts.indices.forEach { index ->
            labels.add(phoneAccounts[index].label)
        }

        val binding = DialogCheckboxBinding.inflate(layoutInflater)
        val checkbox = binding.checkbox as CheckBox

        checkbox.apply {
            text = this@selectAccountAndCall.getString(R.string.use_this_account_for_every_call)
            setOnCheckedChangeListener { _, isChecked ->
                useThisAccountForEveryCall = isChecked
            }
        }

        MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle).apply {
            setCancelable(false)
            setItems(labels.toTypedArray()) { _, which ->
                if (phoneAccounts.size > which) {
                    dialog?.dismiss()
                    if (useThisAccountForEveryCall) {
                        // Saves the account under this number string, so getAccountHandle finds it
                        // on the next call and the dialog is skipped.
                        getAccountRepository().saveAccountId(phoneNumber, phoneAccounts[which].handle.id)
                    }
                    callback(phoneAccounts[which].handle)
                }
            }
            setTitle(R.string.complete_action_using)
            setView(binding.root)
        }.create().also {
            dialog = it
            it.show()
        }
    }
}

/**
 * Opens the system screen for granting WRITE_SETTINGS to this package. Failures are only logged.
 */
fun Context.requestWriteSettings() {
    try {
        val intent = Intent(
            Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:$packageName")
        )
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun openContact(contactId: Int, context: Context) {
    if (contactId == -404) {
        AppUtils.showToast(context, context.getString(R.string.no_contact_found))
        return
    }

    // A missing preference store or a missing key both mean false, which selects the in-app detail
    // screen.
    val useSystemContact = BlurPreferences.getPreferences(context)?.getBoolean("use_system_contact", false) ?: false
    if (useSystemContact) {
        if (contactId == -404) {
            AppUtils.showToast(context, context.getString(R.string.no_contact_found))
            return
        }
        var contactUri: Uri? = null
        // First treats contactId as a raw contact id in the Data table, taking that row's
        // aggregate contact id and lookup key.
        if (context.hasPermission(Manifest.permission.READ_CONTACTS)) {
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.LOOKUP_KEY),
                "${ContactsContract.Data.RAW_CONTACT_ID} = ?",
                arrayOf(contactId.toString()),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    contactUri = lookupContactUri(
                        cursor.getLongValue(ContactsContract.Data.CONTACT_ID),
                        context,
                        cursor.getStringValue(ContactsContract.Data.LOOKUP_KEY)
                    )
                }
            }
        }
        // Falls back to treating contactId as an aggregate contact _ID.
        if (contactUri == null) {
            if (context.hasPermission(Manifest.permission.READ_CONTACTS)) {
                context.contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY),
                    "${ContactsContract.Contacts._ID} = ?",
                    arrayOf(contactId.toString()),
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        contactUri = lookupContactUri(
                            cursor.getLongValue(ContactsContract.Contacts._ID),
                            context,
                            cursor.getStringValue(ContactsContract.Contacts.LOOKUP_KEY)
                        )
                    }
                }
            }
        }
        // Reached without READ_CONTACTS as well, because both queries are skipped and contactUri
        // stays null.
        if (contactUri == null) {
            AppUtils.showToast(context, context.getString(R.string.no_contact_found))
            return
        }
        val imageIntent = Intent(Intent.ACTION_VIEW).apply {
            data = contactUri
        }
        try {
            context.startActivity(imageIntent)
        } catch (_: Exception) {
            AppUtils.showToast(context, context.getString(R.string.no_app_found))
        }
    } else {
        // Resolves contactId to a raw contact id. First it checks that a Data row carries it as a
        // raw id; failing that, it takes the name raw contact of the aggregate contact with that
        // _ID.
        var rawContactId: Int? = null
        if (context.hasPermission(Manifest.permission.READ_CONTACTS)) {
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.Data.RAW_CONTACT_ID),
                "${ContactsContract.Data.RAW_CONTACT_ID} = ?",
                arrayOf(contactId.toString()),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    rawContactId =
                        cursor.getIntValue(ContactsContract.Data.RAW_CONTACT_ID)
                }
            }
        }
        if (rawContactId == null) {
            if (context.hasPermission(Manifest.permission.READ_CONTACTS)) {
                context.contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(ContactsContract.Contacts.NAME_RAW_CONTACT_ID),
                    "${ContactsContract.Contacts._ID} = ?",
                    arrayOf(contactId.toString()),
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Zero or a negative value is treated as not found.
                        rawContactId = cursor.getIntValue(ContactsContract.Contacts.NAME_RAW_CONTACT_ID)
                            .takeIf { it > 0 }
                    }
                }
            }
        }
        if (rawContactId == null) {
            AppUtils.showToast(context, context.getString(R.string.no_contact_found))
            return
        }
        // Passes the resolved raw contact id as an Int under "CONTACT_ID".
        val targetIntent = Intent(context, ContactDetailActivity::class.java).apply {
            putExtra("CONTACT_ID", rawContactId)
        }
        context.startActivity(targetIntent)
    }
}
