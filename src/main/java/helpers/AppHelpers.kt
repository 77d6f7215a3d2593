/*
 * Gathers helpers around device data and app settings: scheduling and building Drive backups,
 * reading contacts from the ContactsContract provider, and the app's display language.
 * ContactsHelper is the core of the file. readContacts reads structured-name rows into a map keyed
 * by raw contact id, reads each other data kind into its own map with the same key, and then
 * merges them into Contact objects. ContactsHelper's public async entry points hand work to task
 * classes that receive the helper. setBackupEnabled and setLocale write their shared preference
 * before acting on it, so the worker schedule and the locale follow the stored value.
 */
package helpers

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import models.Organization
import android.Manifest
import android.content.ContentProviderOperation
import android.database.Cursor
import android.util.SparseArray
import app.dialer.util.hasPermission
import app.dialer.util.queryCursor
import app.util.getIntValue
import app.util.getLongValue
import app.util.getStringValue
import app.callbacks3.DialerCallbackDispatcher
import app.callbacks3.ProfileCallbackDispatcher
import app.contacts.MultiActionLambda
import app.contacts.SelectionLambda
import app.contacts.PaddingLambda
import contacts.ContactRowReader
import contacts.ContactSourcesTask
import contacts.ContactsCallbackTask
import contacts.DualTargetCallback
import contacts.DuplicateContactsTask
import contacts.GroupLookupTask
import contacts.OriginalContactTask
import contacts.PairedTargetCallback
import contacts.SingleTargetCallback
import contacts.UpdateContactsTask
import models.Address
import models.Event
import app.contacts.ContactEvent
import models.Contact
import models.ContactSource
import models.Email
import models.IM
import models.Group
import models.PhoneNumber
import android.provider.ContactsContract
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.util.AppUtils
import com.google.gson.Gson
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import ka.BackupState
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.CategoriesRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import model.BackupData
import storage.FileUtils
import storage.StorageUtils
import com.zenvovo.phoneapp.R
import java.util.Locale
import androidx.work.ListenableWorker
import java.util.concurrent.TimeUnit

/** Schedules the automatic Drive backup. */
class BackupHelper(private val context: Context) {
    /**
     * With Drive backup enabled (BACKUP_ENABLED), runs the backup worker once a day (kept if
     * already scheduled); disabled, cancels it.
     */
    fun scheduleBackupWorker() {
        val workManager = WorkManager.getInstance(context)
        // The flag is read afresh on each call, so calling this after any change of BACKUP_ENABLED
        // brings the schedule in line.
        if (AppUtils.getPreferences(context).getBoolean("BACKUP_ENABLED", false)) {
            // The worker class is looked up by name at run time; if it cannot be found,
            // Class.forName throws and nothing is scheduled.
            val worker = Class.forName("com.zenvovo.phoneapp.background.BackupWorker").asSubclass(ListenableWorker::class.java)
            // KEEP leaves an existing schedule untouched, so repeated calls do not restart the
            // one-day period.
            workManager.enqueueUniquePeriodicWork("AUTO_BACKUP_WORKER", ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(worker, 1, TimeUnit.DAYS).build())
        } else {
            workManager.cancelUniqueWork("AUTO_BACKUP_WORKER")
        }
    }

    /** The settings the backup screens and workers read (RESTORE_FILE_ID, DRIVE_AUTHORIZED). */
    val settings by lazy { JoltPreference(context) }

    fun isBackupEnabled(): Boolean = AppUtils.getPreferences(context).getBoolean("BACKUP_ENABLED", false)

    /** Turns the daily Drive backup on or off. */
    fun setBackupEnabled(enabled: Boolean) {
        // The preference is written first because scheduleBackupWorker reads it back; apply
        // updates the in-memory value at once, even though the disk write is asynchronous.
        AppUtils.getPreferences(context).edit().putBoolean("BACKUP_ENABLED", enabled).apply()
        scheduleBackupWorker()
    }

    /** The outcome of the last backup, or null before the first one. */
    fun getBackupState(): BackupState? =
        AppUtils.getPreferences(context).getString("BACKUP_STATE", null)?.let { Gson().fromJson(it, BackupState::class.java) }

    /**
     * Builds the backup archive: jolt.config (categories, assigned contacts, notes) and the
     * settings files, gathered in FileUtils.backupDirPath() and zipped into the cache;
     * [onProgress] gets the zipping progress, 0 to 100. Returns the archive's path.
     */
    fun prepareBackup(onProgress: (Int) -> Unit): String {
        val dir = java.io.File(FileUtils.backupDirPath())
        // The staging folder is wiped and recreated, so files left from an earlier backup do not
        // end up in the archive.
        dir.deleteRecursively()
        dir.mkdirs()
        // Categories, assigned contacts and notes are serialised together as one JSON config.
        val data = BackupData(CategoriesRepo(context).getAll(), AssignedContactsRepo(context).getAll(), JoltNotesRepo(context).getAllNotes())
        java.io.File(dir, "jolt.config").writeText(Gson().toJson(data))
        val prefsDir = context.applicationInfo.dataDir + "/shared_prefs/"
        // Each shared-preferences file named by StorageUtils is copied from the app's data folder
        // into a shared_prefs subfolder of the staging folder.
        StorageUtils.copyFiles(StorageUtils.sharedPrefsFileNames(context).map { prefsDir + it }, java.io.File(dir, "shared_prefs").path)
        // The file list is taken before zipping, so its size can drive the progress figure.
        val files = dir.walkTopDown().filter { it.isFile }.toList()
        // The archive has a fixed name in the cache folder, so each run overwrites the previous
        // one.
        val archive = java.io.File(context.cacheDir, "backup.zip")
        java.util.zip.ZipOutputStream(archive.outputStream()).use { zip ->
            files.forEachIndexed { i, file ->
                zip.putNextEntry(java.util.zip.ZipEntry(file.relativeTo(dir).path))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
                // Progress is counted per file, not per byte: with 4 files it reports 25, 50, 75
                // and 100; with no files the loop never runs, so there is no division and no
                // report.
                onProgress((i + 1) * 100 / files.size)
            }
        }
        return archive.path
    }

    /** Unpacks the backup archive [zipPath] into [targetDir]; false when it cannot be read. */
    fun unzip(zipPath: String, targetDir: String): Boolean = try {
        // Canonical paths resolve ".." segments and links, so the check on each entry compares
        // real locations.
        val root = java.io.File(targetDir).canonicalFile
        java.util.zip.ZipInputStream(java.io.File(zipPath).inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val out = java.io.File(root, entry.name).canonicalFile
                // Entries that would land outside the target folder are skipped.
                if (!out.path.startsWith(root.path)) return@forEach
                // Parent folders are created for each file entry, because an archive need not list
                // its directory entries first.
                if (entry.isDirectory) out.mkdirs() else { out.parentFile?.mkdirs(); out.outputStream().use { zip.copyTo(it) } }
            }
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure returns false; files extracted before it stay in place.
        false
    }

    /**
     * The state is stored as JSON under BACKUP_STATE, the key that getBackupState parses.
     */
    fun saveBackupState(state: BackupState) =
        AppUtils.getPreferences(context).edit().putString("BACKUP_STATE", Gson().toJson(state)).apply()
}

/** Reads the device's contacts. */
class ContactsHelper(val context: Context) {
    /** Accounts ("name:type") whose contacts are hidden, as chosen in the contact-source picker. */
    fun ignoredContactSources(): HashSet<String> =
        HashSet(AppUtils.getPreferences(context).getStringSet("ignored_contact_sources", null).orEmpty())

    /**
     * Reads every contact (one per raw contact) with its numbers, addresses and groups on a
     * background thread. [getAll] includes ignored accounts; [gettingDuplicates] leaves the list
     * unprocessed, as the duplicate search compares every copy.
     */
    fun getContacts(getAll: Boolean = false, gettingDuplicates: Boolean = false, callback: (ArrayList<Contact>) -> Any?) {
        AppUtils.runAsync {
            // An empty set means that no account is filtered out.
            val contacts = readContacts(if (getAll) HashSet() else ignoredContactSources())
            callback(if (gettingDuplicates) contacts else processContacts(contacts))
        }
    }

    /** The contacts of raw contact [rawContactId] (one at most), read on the calling thread. */
    fun getContact(rawContactId: Int): Contact? =
        readContacts(HashSet(), ContactsContract.Data.RAW_CONTACT_ID + " = ?", arrayOf(rawContactId.toString())).firstOrNull()

    /**
     * Runs one query per data kind. Each query is restricted by mimetype and the optional extra
     * selection, and the results are merged by raw contact id. The mimetype argument comes first,
     * so selection may use only ? placeholders whose values follow in args.
     */
    private fun readContacts(ignored: HashSet<String>, selection: String? = null, args: Array<String>? = null): ArrayList<Contact> {
        // Without READ_CONTACTS it returns an empty list and queries nothing.
        if (!context.hasPermission(Manifest.permission.READ_CONTACTS)) return ArrayList()
        val name = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        // Only raw contacts that ContactRowReader puts here appear in the result; data rows of any
        // other raw contact are read but dropped in the merge.
        val rows = SparseArray<Contact>()
        // With selection "raw_contact_id = ?" and args ["42"], the clause becomes "mimetype = ?
        // AND raw_contact_id = ?" with the arguments [name type, "42"].
        val nameSelection = ContactsContract.Data.MIMETYPE + " = ?" + (selection?.let { " AND $it" } ?: "")
        context.queryCursor(ContactsContract.Data.CONTENT_URI, CONTACT_COLUMNS, nameSelection, arrayOf(name) + args.orEmpty()) {
            ContactRowReader(ignored, name, false, rows)(it)
        }
        val phones = SparseArray<ArrayList<PhoneNumber>>()
        // Numbers are grouped per raw contact; data1 to data4 and is_primary hold the number,
        // type, label, normalised number and primary flag.
        readData(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, selection, args) { c ->
            val id = c.getIntValue(ContactsContract.Data.RAW_CONTACT_ID)
            if (phones.get(id) == null) phones.put(id, ArrayList())
            phones.get(id)!!.add(
                PhoneNumber(c.getStringValue("data1"), c.getIntValue("data2"), c.getStringValue("data3"), c.getStringValue("data4"), c.getIntValue("is_primary") != 0)
            )
        }
        val addresses = SparseArray<ArrayList<Address>>()
        // The remaining kinds are collected by callback classes into their own maps; the merge
        // below reads only the maps whose keys match the name rows.
        readData(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, selection, args) { SingleTargetCallback(addresses, 0)(it) }
        val emails = SparseArray<ArrayList<Email>>()
        readData(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, selection, args) { ProfileCallbackDispatcher(emails, 1)(it) }
        val notes = SparseArray<String>()
        readData(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, selection, args) { PaddingLambda(notes, 0)(it) }
        val nicknames = SparseArray<String>()
        readData(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, selection, args) { MultiActionLambda(nicknames, 0)(it) }
        val organizations = SparseArray<Organization>()
        readData(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, selection, args) { SelectionLambda(organizations, 0)(it) }
        val ims = SparseArray<ArrayList<IM>>()
        readData(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE, selection, args) { DialerCallbackDispatcher(ims, 1)(it) }
        val events = SparseArray<ArrayList<ContactEvent>>()
        readData(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, selection, args) { app.actions.MultiActionLambda(events, 1)(it) }
        val websites = SparseArray<ArrayList<String>>()
        readData(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, selection, args) { c ->
            val id = c.getIntValue(ContactsContract.Data.RAW_CONTACT_ID)
            (websites.get(id) ?: ArrayList<String>().also { websites.put(id, it) }).add(c.getStringValue("data1"))
        }
        val groups = SparseArray<ArrayList<Group>>()
        // Groups are read once up front, so each membership row can be matched to a group without
        // another query.
        val stored = getStoredGroups()
        readData(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, selection, args) { PairedTargetCallback(0, stored, groups)(it) }
        val result = ArrayList<Contact>()
        for (i in 0 until rows.size()) {
            val contact = rows.valueAt(i)
            // A field is replaced only when its kind had rows for that contact; otherwise the
            // contact keeps the value it was built with.
            phones.get(contact.id)?.let { contact.phoneNumbers = it }
            addresses.get(contact.id)?.let { contact.addresses = it }
            emails.get(contact.id)?.let { contact.emails = it }
            notes.get(contact.id)?.let { contact.notes = it }
            nicknames.get(contact.id)?.let { contact.nickname = it }
            organizations.get(contact.id)?.let { contact.organization = it }
            ims.get(contact.id)?.let { contact.ims = it }
            websites.get(contact.id)?.let { contact.websites = it }
            // Events are copied into Event objects, with a missing date turned into an empty
            // string.
            events.get(contact.id)?.let { contact.events = ArrayList(it.map { e -> Event(e.date ?: "", e.type) }) }
            groups.get(contact.contactId)?.let { contact.groups = it }
            result.add(contact)
        }
        return result
    }

    private fun readData(mimetype: String, selection: String?, args: Array<String>?, row: (Cursor) -> Unit) {
        // The clause has the same shape as the name query but reads DATA_COLUMNS, whose data
        // columns mean different things for each mimetype.
        val where = ContactsContract.Data.MIMETYPE + " = ?" + (selection?.let { " AND $it" } ?: "")
        context.queryCursor(ContactsContract.Data.CONTENT_URI, DATA_COLUMNS, where, arrayOf(mimetype) + args.orEmpty(), callback = row)
    }

    /** Sorts by name (case ignored), nameless contacts last. */
    fun processContacts(contacts: ArrayList<Contact>): ArrayList<Contact> =
        ArrayList(contacts.sortedWith(compareBy<Contact> { it.name.isEmpty() }.thenBy { it.name.lowercase() }))

    /** The device's contact groups that are not deleted. */
    fun getStoredGroups(): ArrayList<Group> {
        val groups = ArrayList<Group>()
        if (!context.hasPermission(Manifest.permission.READ_CONTACTS)) return groups
        val columns = arrayOf(ContactsContract.Groups._ID, ContactsContract.Groups.TITLE)
        // Rows that have been marked deleted are excluded, so groups removed on the device do not
        // appear.
        context.queryCursor(ContactsContract.Groups.CONTENT_URI, columns, ContactsContract.Groups.DELETED + " = 0") {
            groups.add(Group(it.getLongValue(ContactsContract.Groups._ID), it.getStringValue(ContactsContract.Groups.TITLE)))
        }
        return groups
    }

    /** The accounts that hold contacts, each once. */
    fun getContactSources(): ArrayList<ContactSource> {
        // The LinkedHashSet keeps first-seen order and drops the repeats that ContactSource
        // equality treats as equal, since every raw contact yields a row.
        val sources = LinkedHashSet<ContactSource>()
        if (context.hasPermission(Manifest.permission.READ_CONTACTS)) {
            val columns = arrayOf(ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE)
            context.queryCursor(ContactsContract.RawContacts.CONTENT_URI, columns) { DualTargetCallback(0, this, sources)(it) }
        }
        return ArrayList(sources)
    }

    /** Stars [contacts] (favourites) when [starred], else unstars them. */
    fun updateContacts(contacts: ArrayList<Contact>, starred: Boolean) {
        // Each contact gets one update by its aggregate contact id, and all updates go to the
        // provider in a single batch.
        val ops = ArrayList(contacts.map {
            ContentProviderOperation.newUpdate(ContactsContract.Contacts.CONTENT_URI)
                .withSelection(ContactsContract.Contacts._ID + " = ?", arrayOf(it.contactId.toString()))
                .withValue(ContactsContract.Contacts.STARRED, if (starred) 1 else 0).build()
        })
        try {
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        } catch (e: Exception) {
            // A failing batch is only logged; the caller is not told.
            e.printStackTrace()
        }
    }

    /** Background entry points: each task hands its result to [callback]. */
    fun getContactSources(callback: (ArrayList<ContactSource>) -> Unit) = AppUtils.runAsync { ContactSourcesTask(this, callback)() }

    fun getDuplicatesOf(contact: Contact, callback: (MutableList<Contact>) -> Unit) = AppUtils.runAsync { DuplicateContactsTask(this, contact, callback)() }

    fun getGroup(groupId: Long?, callback: (Group?) -> Unit) = AppUtils.runAsync { GroupLookupTask(this, groupId, callback)() }

    fun processContacts(contacts: ArrayList<Contact>, callback: (ArrayList<Contact>) -> Unit) = AppUtils.runAsync { ContactsCallbackTask(callback, this, contacts)() }

    fun processContact(contact: Contact, callback: (ArrayList<Contact>) -> Unit) = AppUtils.runAsync { OriginalContactTask(callback, this, contact)() }

    fun addFavorites(contacts: ArrayList<Contact>) = AppUtils.runAsync { UpdateContactsTask(this, contacts)() }

    /** The saved contact whose number matches [number] (name and photo only), or null. */
    fun findContact(number: String): Contact? {
        // A blank number or a missing permission returns null without a query.
        if (number.isBlank() || !AppUtils.isGranted(context, "android.permission.READ_CONTACTS")) return null
        // PhoneLookup matches the number by the contacts provider's phone comparison, not by exact
        // text.
        val uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(number).build()
        val projection = arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI)
        return try {
            // Only the first match is used; the lookup _ID fills both id fields, and every other
            // field gets an empty value.
            context.contentResolver.query(uri, projection, null, null, null)?.use { c ->
                if (!c.moveToFirst()) null else Contact(
                    c.getInt(0), "", c.getString(1) ?: "", "", "", "", "", c.getString(2) ?: "",
                    arrayListOf(PhoneNumber(number, 0, "", number)), ArrayList(), ArrayList(), ArrayList(), "", 0, c.getInt(0),
                    "", null, "", ArrayList(), Organization("", ""), ArrayList(), ArrayList(), "", null, null
                )
            }
        } catch (e: Exception) {
            // Any query failure is treated as no match.
            null
        }
    }

    /** Shows the photo at [uri] in [photo], round; without one the placeholder, described by [name]. */
    fun loadContactPhoto(name: String, photo: ImageView, uri: String) {
        photo.contentDescription = name
        // An empty uri shows the placeholder without starting a Glide load.
        if (uri.isEmpty()) photo.setImageResource(R.drawable.avatar_placeholder)
        else Glide.with(photo).load(uri).circleCrop().into(photo)
    }

    /** True when [number] belongs to a saved contact. */
    fun isSavedContact(context: Context, number: String): Boolean {
        if (number.isBlank() || !AppUtils.isGranted(context, "android.permission.READ_CONTACTS")) return false
        val uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(number).build()
        return try {
            // True when the lookup returns at least one row; a null cursor gives false.
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                ?.use { it.moveToFirst() } ?: false
        } catch (e: Exception) {
            false
        }
    }
}

/** Reads the device's call log. */
class CallLogHelper(private val context: Context)

/** Reads the phone's SIM cards. */
class SimHelper(private val context: Context)

/** The app's display language: empty means the system language. */
class LanguageHelper(private val context: Context) {
    fun currentLanguage(): String = AppUtils.getPreferences(context).getString("app_language", "") ?: ""

    /** Makes [language] the app's locale when it is not already; with [onlyIfChanged] false it is set again anyway. */
    fun applyLanguage(language: String, onlyIfChanged: Boolean) {
        // An empty list makes AppCompat follow the system locales; otherwise the tag is parsed, so
        // "pt-BR" gives a single locale.
        val locales = if (language.isEmpty()) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(language)
        // Skipping an unchanged list avoids an extra setApplicationLocales call, which can
        // recreate activities.
        if (!onlyIfChanged || AppCompatDelegate.getApplicationLocales() != locales) AppCompatDelegate.setApplicationLocales(locales)
    }

    /** The languages the app is translated into (array app_languages, as language tags). */
    fun getAvailableLocales(): List<Locale> =
        context.resources.getStringArray(R.array.app_languages).map { Locale.forLanguageTag(it) }

    /** The app's language: the chosen one, else the system's. */
    fun getCurrentLocale(): Locale = currentLanguage().let { if (it.isEmpty()) Locale.getDefault() else Locale.forLanguageTag(it) }

    /** Stores [locale] as the app's language and applies it. */
    fun setLocale(locale: Locale, onlyIfChanged: Boolean) {
        val tag = locale.toLanguageTag()
        // The tag is stored before it is applied, so currentLanguage returns the new value as soon
        // as this call returns.
        AppUtils.getPreferences(context).edit().putString("app_language", tag).apply()
        applyLanguage(tag, onlyIfChanged)
    }
}

/**
 * Columns read for structured-name rows: data2 to data6 there hold the given, family, prefix,
 * middle and suffix names.
 */
private val CONTACT_COLUMNS = arrayOf(
    "account_name", "account_type", "raw_contact_id", "data2", "data3", "data4", "data5", "data6",
    "photo_uri", "starred", "contact_id", "photo_thumb_uri", "custom_ringtone", "lookup"
)

/**
 * Columns read for every other data kind, whose data1 to data6 vary by mimetype.
 */
private val DATA_COLUMNS = arrayOf("raw_contact_id", "contact_id", "data1", "data2", "data3", "data4", "data5", "data6", "is_primary")
