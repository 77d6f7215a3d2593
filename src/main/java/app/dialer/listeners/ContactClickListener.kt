/*
 * Handles a view click in one of three ways chosen by kind, casting target and payload to the
 * types that kind expects: 0 opens a contact's website, 1 reports a tapped contact row to the
 * adapter's action listener, and any other value passes the tapped font to the font adapter's
 * callback.
 */
package app.dialer.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.adapter.FontListAdapter
import app.dialer.adapters.ContactAdapter
import app.util.AppUtils

class ContactClickListener (
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {
    override fun onClick(p0: View?) {
                when (kind) {
            0 -> {
                val activity = target as ContactDetailActivity
                val websiteText = payload as String

                val tempText = if (!websiteText.startsWith("http", ignoreCase = false)) {
                    "https://$websiteText"
                }
                else {
                    websiteText
                }

                val webIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(tempText)
                }

                AppUtils.launchIntent(activity, webIntent)
            }
            1 -> {
                val adapter = target as ContactAdapter
                val holder = payload as ContactAdapter.ContactViewHolder

                if (!adapter.selectionMode) {
                    // A failure here, such as an item lookup with a position outside items, is
                    // caught and printed, so the click does not crash.
                    try {
                        adapter.actionListener.onAction(
                            ContactAdapter.ContactAction.ContactSelectedAction(adapter.items[holder.bindingAdapterPosition])
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure<Unit>(e)
                    }
                }
            }
            else -> {
                val adapter = target as FontListAdapter
                val holder = payload as FontListAdapter.FontViewHolder
                // getFont must return a font for the holder's position; a null result throws at
                // the !!, and nothing here catches it.
                val font = adapter.getFont(holder.bindingAdapterPosition)!!
                adapter.onFontClick.invoke(font)
            }
        }
    }
}
