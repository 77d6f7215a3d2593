package app.ui.events

import android.content.Intent
import androidx.media3.common.C
import app.dialer.listeners.AnalyticsEvent
import app.ui.sheets.FilterSheet
import app.util.AppUtils
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity

class NotesClickListener(val target: Any, val kind: Int) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        when (kind) {
            1 -> {
                val notesFrag = target as com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
                AppUtils.logEvent(
                    AnalyticsEvent(
                        "NR_ADD_MANUALLY",
                        2
                    )
                )
                val intent =
                    Intent(
                        notesFrag.context,
                        NotesActivity::class.java
                    )
                intent.putExtra(
                    "NOTE_ACTION",
                    "NOTE_ADD"
                )
                intent.putExtra(
                    "NOTE_FROM",
                    "NOTE_FROM_MANUAL"
                )
                notesFrag.startActivity(
                    intent
                )
            }

            0 -> {
                val player = (target as androidx.media3.ui.c_2.i_2).`this$0$`
                player.R0?.takeIf { it.isCommandAvailable(29) }
                    ?.run {
                        val newParams = trackSelectionParameters.buildUpon()
                            .clearOverridesOfType(3)
                            .setIgnoredTextSelectionFlags(C.SELECTION_FLAG_FORCED.inv())
                            .build()
                        trackSelectionParameters = newParams
                        player.S.dismiss()
                    }
            }

            2 -> {
                val act = target as com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
                act.selectDisplayMode("DISPLAY_BANNER")
            }

            else -> {
                val sheet = target as FilterSheet
                sheet.dismiss()
            }
        }
    }
}
