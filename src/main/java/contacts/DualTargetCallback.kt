/*
 * Handles four unrelated callbacks chosen by kind, each casting first, second and the argument to
 * the types its branch needs. Kind 0 adds a contact source built from a cursor row to a shared
 * set. Kind 1 passes a record and a database connection to the DAO's adapter and returns the
 * adapter's result. Kind 2 applies a chosen font on a customization screen, and any other kind
 * shares or reports an export result. Every kind other than 1 returns Unit.
 */
package contacts

import helpers.ContactsHelper
import android.app.Activity
import android.database.Cursor
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.data.model.appFonts
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity
import app.util.logEvent
import dao.RecordDao
import dialogs.ProUpgradeDialog
import exporter.ContactsExporter
import app.util.getStringValue
import java.io.File
import kotlin.jvm.internal.Ref
import models.ContactSource
import records.StoredRecord
import utils.ShareFileTask
import app.util.getPrefs
import app.util.AppUtils.runAsync as runTask
import app.util.showToast

class DualTargetCallback(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val helper = first as ContactsHelper
                @Suppress("UNCHECKED_CAST")
                val sources = second as HashSet<ContactSource>
                val cursor = arg as Cursor
                val name = cursor.getStringValue("account_name")
                val type = cursor.getStringValue("account_type")
                // For this one account type the public name comes from a string resource instead
                // of the account name.
                val publicName = if (type == "org.telegram.messenger") helper.context.getString(2132084555) else name
                sources.add(ContactSource(0, name, type, publicName))
                return Unit
            }
            1 -> {
                val recordDao = first as RecordDao
                val record = second as StoredRecord
                val connection = arg as androidx.sqlite.SQLiteConnection
                return recordDao.recordAdapter.g(connection, record)
            }
            2 -> {
                val activity = first as PersonalizeJoltActivity
                val userSelectedFont = second as Ref.ObjectRef<*>
                // When no font matches the selected id, nothing is saved and the screen is left as
                // it is.
                val font = appFonts.firstOrNull { it.id == userSelectedFont.element }
                if (font != null) {
                    if (font.isPro) {
                        val app = AppClass.instance
                        // A missing app instance or a missing purchase flag counts as not
                        // purchased, so a pro font then opens the upgrade dialog and returns
                        // before anything is saved.
                        val purchased = app?.getPrefs()?.getString("is_user_purchased", "") ?: ""
                        if (purchased.isEmpty()) {
                            logEvent("font_pro_needed")
                            val title = activity.getString(2132084572)
                            ProUpgradeDialog.newInstance(title, "").show(activity.supportFragmentManager, "getPro")
                            return Unit
                        }
                    }
                    activity.saveFont(font.id, true)
                    activity.showAd("FS_AD_PERSONALIZE_SCREEN")
                    activity.recreate()
                }
                return Unit
            }
            else -> {
                val activity = first as Activity
                val file = second as File
                val result = arg as ContactsExporter.ExportResult
                // Only EXPORT_OK shares the file; every other result shows a toast.
                if (result == ContactsExporter.ExportResult.EXPORT_OK) {
                    runTask(ShareFileTask(activity, file.absolutePath))
                } else {
                    activity.showToast(activity.getString(2132084651))
                }
                return Unit
            }
        }
    }
}
