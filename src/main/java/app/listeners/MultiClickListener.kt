/*
 * One click listener class serves several screens: func selects the action, and t is cast to the
 * type that action expects, so a func paired with the wrong t throws ClassCastException. The
 * actions toggle password visibility, close the dialpad, show a backup dialog, resolve the first
 * ringtone issue, or pick a sheet's first choice. Any func outside 0 to 3 takes the sheet case.
 */
package app.listeners

import app.dialer.listeners.DialogInitializer

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.Fragments.DialpadFragment
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.sounds.AppRingerActivity
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity

import app.dialer.util.requestWriteSettings
import app.ui.sheets.ChoiceSheet

class MultiClickListener(val t: Any, val func: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(func) {
            0->{
                val thisRef = t as PasswordToggleDelegate
                val mTextView = thisRef.editText
                if (mTextView != null) {
                    // Changing the transformation method can move the cursor, so the end of the
                    // selection is saved here and restored below; a value of -1 means there is no
                    // selection, and nothing is restored.
                    val selection = mTextView.selectionEnd
                    // While PasswordTransformationMethod is set the text is hidden, so removing it
                    // shows the plain text; otherwise the text is masked again.
                    if (mTextView.transformationMethod
                        is PasswordTransformationMethod
                    ) {
                        mTextView.transformationMethod = null
                    } else {
                        mTextView.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        mTextView.setSelection(selection)
                    }
                    thisRef.refreshState()
                }
            }
            1->{
                val thisRef = t as DialpadFragment
                // The call manager is told the dialpad closed, using the fragment's context,
                // before the activity handles back.
                CallManager.getInstance().onDialpadClosed(thisRef.context)
                thisRef.activity?.onBackPressed()
            }
            2->{
                val backup = t as GoogleDriveBackup
                val setup = DialogInitializer(backup, 3)
                // The second argument is a theme resource id passed to the dialog builder.
                val builder = AlertDialogBuilder(backup, 2132148732)
                // dialog is not cancelable
                builder.setCancelable(false)
                // DialogInitializer fills in the builder before create(), so its settings appear
                // in the dialog that is shown.
                setup.invoke(builder)
                builder.create().show()
            }

            3->{
                val thisRef=t as SIMRingtonesActivity
                val enableds = thisRef.issues
                // With no issues the list is refreshed instead; a first issue whose id matches
                // neither of the two checked does nothing.
                if (enableds.isEmpty()) thisRef.updateIssues()
                else {
                    val enabledFirst = enableds.first()
                    if (enabledFirst.id == "RINGER_SYSTEM")
                        thisRef.startActivity(Intent(thisRef, AppRingerActivity::class.java))
                    else if (enabledFirst.id == "WRITE_SETTINGS") {
                        thisRef.requestWriteSettings()
                    }
                }
            }
            else->{
                val thisRef=t as ChoiceSheet
                // The sheet is dismissed before the listener hears FirstChoice; with a null
                // listener the click only dismisses.
                thisRef.dismiss()
                thisRef.listener?.onChosen(ChoiceSheet.Choice.FirstChoice)
            }
        }
    }
}
