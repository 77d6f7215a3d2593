/*
 * Implements a one-argument function whose body is picked by kind: kind 0 reads every AffiliateAd
 * row ordered by id through an AdsDao and returns them as a list, kind 1 sets the top padding of
 * an InsetFragment's insetView, kind 2 fills in a MaterialAlertDialogBuilder for CallStatusIntro,
 * and any other kind hands owner and arg to BaseCollection.describeElement. Each branch casts
 * owner and arg to the types it needs, so a caller must pair the kind with matching objects or the
 * cast throws ClassCastException. Kinds 1 and 2 return Unit, while the others return their
 * computed value.
 */
package app.actions2

import android.content.Context

import com.zenvovo.phoneapp.data.model.AffiliateAd
import com.zenvovo.phoneapp.data.model.ExpiryDate
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

import app.database.ContactsQuery
import app.database.CursorColumns
import collections.BaseCollection
import fragments.InsetFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.dialogs.DialogNavigationHandler
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver

class AdsLoaderLambda(
    val owner: Any,
    val kind: Int
) : Function1<Any?, Any?> {

    override operator fun invoke(arg: Any?): Any? {

        return when (kind) {

            0 -> {
                val dao = owner as AdsDao
                val connection = arg as ContactsQuery
                val _stmt = connection.prepare("SELECT * FROM AffiliateAd ORDER BY id")
                val list: MutableList<AffiliateAd> = ArrayList<AffiliateAd>()
                try {
                    // Column positions are looked up once before stepping, so each row is read by
                    // index. The lookups sit inside try, so the statement is still closed if one
                    // of them throws.
                    val columnType        = CursorColumns.getColumnIndexOrThrow(_stmt, "type")
                    val columnTitle       = CursorColumns.getColumnIndexOrThrow(_stmt, "title")
                    val columnDescription = CursorColumns.getColumnIndexOrThrow(_stmt, "description")
                    val columnMedia       = CursorColumns.getColumnIndexOrThrow(_stmt, "media")
                    val columnRedirect    = CursorColumns.getColumnIndexOrThrow(_stmt, "redirectLink")
                    val columnExpiry      = CursorColumns.getColumnIndexOrThrow(_stmt, "expiryDate")
                    val columnId          = CursorColumns.getColumnIndexOrThrow(_stmt, "id")
                    while (_stmt.step()) {
                        // Every column is nullable on read, and a SQL NULL becomes a Kotlin null.
                        // expiryDate holds JSON text that the DAO's converter Gson parses into an
                        // ExpiryDate, so a NULL column skips parsing and yields null.
                        val item = AffiliateAd(
                            type         = if (_stmt.isNull(columnType))        null else _stmt.getText(columnType),
                            title        = if (_stmt.isNull(columnTitle))       null else _stmt.getText(columnTitle),
                            description  = if (_stmt.isNull(columnDescription)) null else _stmt.getText(columnDescription),
                            media        = if (_stmt.isNull(columnMedia))       null else _stmt.getText(columnMedia),
                            redirectLink = if (_stmt.isNull(columnRedirect))    null else _stmt.getText(columnRedirect),
                            expiryDate   = (if (_stmt.isNull(columnExpiry)) null else _stmt.getText(columnExpiry)).let { json ->
                                if (json == null) null else dao.expiryDateConverter.gson.fromJson(json, ExpiryDate::class.java)
                            },
                            id           = if (_stmt.isNull(columnId))          null else _stmt.getText(columnId)
                        )
                        list.add(item)
                    }
                    list
                } finally {
                    // Closing in finally releases the prepared statement on both the normal return
                    // and any exception from stepping or JSON parsing.
                    _stmt.close()
                }
            }

            1 -> {
                val fragment = owner as InsetFragment
                val topInset = arg as Int?
                fragment.insetView?.let { view ->
                    val left   = view.paddingLeft
                    val right  = view.paddingRight
                    val bottom = view.paddingBottom
                    val top: Int = topInset!!.toInt()
                    // Only the top edge changes and left, right and bottom keep their current
                    // padding. Padding (8, 0, 8, 16) with topInset 24 ends as (8, 24, 8, 16). If
                    // insetView is null the block is skipped and nothing changes.
                    view.setPadding(left, top, right, bottom)
                }
                Unit
            }

            2 -> {
                val context: Context = owner as CallStatusIntro
                val builder = arg as AlertDialogBuilder

                val message = context.getString(
                    2132083508
                )
                builder.setMessage(message)
                val positiveLabel = context.getString(2132083051)
                // The positive button wraps a DialogNavigationHandler, built with the same context
                // and 3, in a DialogButtonListener.
                builder.setPositiveButton(
                    positiveLabel,
                    DialogButtonListener(DialogNavigationHandler(context, 3))
                )

                val negLabel = context.getString(
                    2132082979
                )
                // The negative button is attached through DialogMessageHelper, using the label and
                // the StringResolver result, rather than directly on the builder.
                DialogMessageHelper.setNegativeButton(
                    StringResolver.resolve(negLabel, "getString(...)", 0),
                    builder,
                    negLabel
                )

                Unit
            }

            else -> {
                // Returns whatever describeElement returns for this collection and argument.
                BaseCollection.describeElement(owner as BaseCollection, arg)
            }
        }
    }
}
