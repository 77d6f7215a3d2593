/*
 * Another callback dispatched by kind. Kind 0 records a nickname from a contacts cursor row, and
 * kind 1 fills in the add-note confirmation dialog builder. Any other kind turns voicemail off
 * after a dialog button is pressed. Each branch casts the target and the argument to the types it
 * expects, and every call returns Unit.
 */
package app.contacts

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.DialogButtonListener as DialogClickListener
import unnamed.DialogMessageHelper as DialogButtons
import unnamed.StringResolver as DialogActions
import android.content.DialogInterface
import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import app.callbacks.Analytics
import app.callbacks3.DialogActionLambda
import app.database.CursorColumns
import app.util.defaultPrefs as getPref
import app.settings.SettingsStore
import app.util.AppUtils
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting

class MultiActionLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            // Nickname row: raw contact id -> nickname
            0 -> {
                val array = target as SparseArray<String>
                val cursor = p0 as Cursor
                val contactId = CursorColumns.getIntValue(cursor, ContactsContract.Data.RAW_CONTACT_ID)
                // put overwrites, so when several nickname rows share a raw contact id, the last
                // one read wins.
                array.put(contactId, CursorColumns.getStringValue(cursor, ContactsContract.CommonDataKinds.Nickname.NAME))
            }
            1 -> {
                val fragment = target as NotesFragment
                // This branch only configures the builder it is given; it never calls show.
                val alertDialog = p0 as MaterialAlertDialogBuilder

                with(alertDialog) {
                    setTitle(context.getString(R.string.Add_Note))
                    // Message is written straight into the builder's params
                    setMessage(context.getString(
                        R.string.new_note_warning,
                        fragment.getPreferencesHelper().getSelectedName()
                    ))
                    val yesText = fragment.getString(R.string.yes)
                    // The Yes button runs DialogActionLambda with the fragment and kind 3, wrapped
                    // as a dialog click listener.
                    setPositiveButton(yesText, DialogClickListener(DialogActionLambda(fragment, 3)))
                    val noText = fragment.getString(R.string.no)
                    DialogButtons.setNegativeButton(DialogActions.resolve(noText, "getString(...)", 0), this, noText)
                }
            }
            else -> {
                val activity = target as VoicemailSetting
                p0 as DialogInterface
                // The preference write is skipped if no preferences object or editor comes back,
                // and apply saves asynchronously.
                activity.getPref()?.edit()?.let { editor ->
                    editor.putBoolean(activity.getString(R.string.voicemail_enabled), false)
                    editor.apply()
                }
                Analytics.logEvent("VOICEMAIL_DISABLED")
                // The disabled flag is also stored under VOICEMAIL_SETTING in the app preferences,
                // but only when AppClass.instance is set.
                AppClass.instance?.let { app ->
                    SettingsStore.put(AppUtils.getPreferences(app), "VOICEMAIL_SETTING", false)
                }
                // Runs after both writes so the switch shows the disabled state.
                activity.syncSwitchState()
            }
        }
        return Unit
    }
}
