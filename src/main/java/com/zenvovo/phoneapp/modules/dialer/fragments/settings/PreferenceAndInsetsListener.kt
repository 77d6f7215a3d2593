package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import S.f0_2
import S.t_2
import android.view.View
import androidx.preference.Preference
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import util.dpToPx
import util.setViewMargins

/** Preference click listener and window insets listener for [owner]. */
class PreferenceAndInsetsListener(val owner: Any) : Preference.OnPreferenceClickListener, t_2 {
    /**
     * The owner must be a SettingsFragment for clicks and a CallStatusIntro for insets; the other
     * use throws.
     */
    override fun onPreferenceClick(pref: Preference): Boolean =
        SettingsFragment.handlePreferenceClick(owner as SettingsFragment, pref)

    override fun d(v: View, insets: f0_2): f0_2 {
        val callStatus = owner as CallStatusIntro
        // 7 = system bars
        val systemBars = insets.a.f(7)
        val belowLayout = callStatus.binding.belowLayout
        // Padding is set from fixed dp values each time rather than added, so repeated insets
        // passes never pile up.
        belowLayout.setPadding(
            belowLayout.paddingLeft, belowLayout.paddingTop,
            belowLayout.paddingRight, 20.dpToPx(callStatus) + systemBars.d)
        val infoLayout = callStatus.binding.infoLayout
        // Top is 50dp plus the inset; at density 2 that is 100px plus b.
        infoLayout.setPadding(
            infoLayout.paddingLeft, 35.dpToPx(callStatus) + systemBars.b + 15.dpToPx(callStatus),
            infoLayout.paddingRight, infoLayout.paddingBottom)
        callStatus.binding.appBar.root.setViewMargins(top = systemBars.b)
        return f0_2.b
    }
}
