/*
 * Selects one of two bodies by kind. Kind 0, which NotesDao.update runs, writes a NoteItem through
 * the DAO's updateAdapter on the connection passed as arg. Any other kind fills a
 * MaterialAlertDialogBuilder for a ManageProfileActivity with a title, a message built from the
 * CallProfile's time, and positive and negative buttons. Both return Unit.
 */
package app.actions2

import android.os.Parcelable

import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity

import profiles.CallProfile
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.database.ContactsQuery
import notes.NoteItem
import app.util.formatDateAndTime
import app.ui.handlers.ProfileOptionHandler
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver

class SaveNoteLambda(
    val owner: Any,
    val marker: Any,
    val kind: Int
) : Function1<Any?, Any?> {

    override operator fun invoke(arg: Any?): Any? {

        return when (kind) {

            0 -> {
                val dao = owner as NotesDao
                val note = marker as NoteItem
                val connection = arg as ContactsQuery
                dao.updateAdapter.g(connection, note)
                Unit
            }

            else -> {
                val formatArgs = arrayOfNulls<Any>(1)
                val activity = owner as ManageProfileActivity
                val profile = marker as CallProfile
                val builder = arg as AlertDialogBuilder

                builder.setTitle(activity.getString(2132084582))

                // The profile's timeMillis is formatted with the activity as context and passed as
                // the only format argument of the message string.
                formatArgs[0] = formatDateAndTime(activity, profile.timeMillis)
                val message = activity.getString(
                    2132084583,
                    *formatArgs
                )
                builder.setMessage(message)

                val stringPositive = activity.getString(2132084662)
                // The positive button hands the activity and the same profile to
                // ProfileOptionHandler.
                builder.setPositiveButton(
                    stringPositive,
                    DialogButtonListener(ProfileOptionHandler(activity, profile))
                )

                val stringNegative = activity.getString(2132082979)
                DialogMessageHelper.setNegativeButton(
                    StringResolver.resolve(stringNegative, "getString(...)", 0),
                    builder,
                    stringNegative
                )

                Unit
            }
        }
    }
}
