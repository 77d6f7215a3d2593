package app.ui.events

import app.dialer.listeners.DialogContent
import app.ui.sheets.CategoryOptionSheet
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

class MultiClickListener(val target: Any, val kind: Int) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        when (kind) {
            1 -> {
                // Deletes the character before the cursor, or the last one when there is no cursor
                val dialer = target as biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment
                val end = dialer.binding.numberInput.selectionEnd
                if (end != 0) {
                    if (end > 0) {
                        val builder = android.text.SpannableStringBuilder(dialer.binding.numberInput.text)
                        builder.replace(end - 1, end, "")
                        dialer.binding.numberInput.text = builder
                        dialer.binding.numberInput.setSelection(end - 1)
                        dialer.updateSearch(dialer.binding.numberInput.text.toString())
                    } else {
                        if (dialer.binding.numberInput.text.toString()
                                .trim().length >= 1
                        ) {
                            val str = dialer.binding.numberInput.text.toString().substring(
                                0, dialer.binding.numberInput.text.toString().length - 1
                            )
                            dialer.binding.numberInput.setText(str)
                            dialer.updateSearch(str)
                        }
                    }
                }
            }

            2 -> {
                val notesFrag = target as com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
                notesFrag.viewModel.isShown.value = false
            }

            0 -> {
                val player = (target as androidx.media3.ui.c_2.a_2).`this$0$`
                player.R0?.takeIf { it.isCommandAvailable(29) }
                    ?.run {
                        val newParams = trackSelectionParameters.buildUpon()
                            .clearOverridesOfType(1)
                            .setTrackTypeDisabled(1, false)
                            .build()
                        trackSelectionParameters = newParams
                        player.H.e[1] = player.resources.getString(R.string.aud_off)
                        player.S.dismiss()
                    }
            }

            3 -> {
                val act = target as com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
                act.selectDisplayMode("DISPLAY_FULL_SCREEN")
            }

            4 -> {
                val bg = target as com.zenvovo.phoneapp.ui.activities.background.Backgrounds
                val content = DialogContent(bg, 3)
                val builder = MaterialAlertDialogBuilder(bg, R.style.CustomDialogTheme)
                builder.setCancelable(false)
                content.invoke(builder)
                builder.create().show()
            }

            else -> {
                val sheet = target as CategoryOptionSheet
                sheet.dismiss()
                sheet.listener?.onChosen(
                    CategoryOptionSheet.CategoryChoice.AddChoice
                )
            }
        }
    }
}
