/*
 * Builds the in-call keypad in code as a digit field, a 3-column grid of twelve keys, a delete
 * button and a close button. Each key press goes through onKey, which appends the digit, plays a
 * local tone and sends DTMF to the first call in CallManager's list. The tone player lives only
 * between onCreateView and onDestroyView.
 */
package com.zenvovo.phoneapp.modules.incallui.Fragments

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.callbacks3.ActionClickListener
import app.dialer.tone.DialTonePlayer
import app.listeners.MultiClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import java.util.Locale

/** The in-call dialpad: each key is shown, sounded and sent to the call as a DTMF tone; delete removes the last digit; close hides it. */
class DialpadFragment : Fragment() {
    var digits: EditText? = null
    private var tones: DialTonePlayer? = null

    /**
     * Formats for the device's default country and returns the raw input when PhoneNumberUtils
     * cannot format it.
     */
    fun formatPhoneNumber(number: String): String = PhoneNumberUtils.formatNumber(number, Locale.getDefault().country) ?: number

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // With three columns, the twelve keys form four rows: 1–3, 4–6, 7–9 and *, 0, #.
        val keys = GridLayout(context).apply { columnCount = 3 }
        "123456789*0#".forEach { key -> keys.addView(Button(context).apply { text = key.toString(); setOnClickListener { onKey(key) } }) }
        // The soft keyboard is kept from opening, so digits come only from the keypad buttons.
        digits = EditText(context).apply { showSoftInputOnFocus = false }
        // The delete key removes the last digit (ActionClickListener kind 1).
        val delete = Button(context).apply { setText(R.string.backspace); setOnClickListener(ActionClickListener(this@DialpadFragment, 1)) }
        val close = Button(context).apply { id = R.id.dialpadClose; setText(R.string.dialpad_close); setOnClickListener(MultiClickListener(this@DialpadFragment, 1)) }
        // A new player is made for each view and released in onDestroyView, so tones stop with the
        // view.
        tones = DialTonePlayer()
        return LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; addView(digits); addView(keys); addView(delete); addView(close) }
    }

    override fun onDestroyView() {
        tones?.release()
        super.onDestroyView()
    }

    /**
     * The key's index in the string is passed to the player; for example, '*' gives 10 and '#'
     * gives 11.
     */
    private fun onKey(key: Char) {
        digits?.append(key.toString())
        // "0".."9", "*", "#" are ToneGenerator.TONE_DTMF_0..9, TONE_DTMF_S, TONE_DTMF_P.
        tones?.play("0123456789*#".indexOf(key), 150)
        // The first call in the list gets the tone, which may not be the active one. The tone is
        // started and stopped back to back for each key press.
        CallManager.getInstance().callList.getFirstCall()?.telecomCall?.let {
            it.playDtmfTone(key)
            it.stopDtmfTone()
        }
    }
}
