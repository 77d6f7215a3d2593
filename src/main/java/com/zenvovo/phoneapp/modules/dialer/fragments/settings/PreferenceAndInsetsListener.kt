/*
 * Serves two unrelated owners: preference clicks are forwarded to
 * SettingsFragment.handlePreferenceClick, while window insets lay out a CallStatusIntro's views.
 * Each method casts owner to its own type, so an owner of the other type throws
 * ClassCastException.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import app.util.dpToPx
import app.util.setViewMargins

/** Preference click listener and window insets listener for [owner]. */
class PreferenceAndInsetsListener(val owner: Any) : Preference.OnPreferenceClickListener, OnApplyWindowInsetsListener {
    override fun onPreferenceClick(pref: Preference): Boolean =
        SettingsFragment.handlePreferenceClick(owner as SettingsFragment, pref)

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val callStatus = owner as CallStatusIntro
        // 7 = system bars
        val systemBars = insets.getInsets(7)
        val belowLayout = callStatus.binding.belowLayout
        // Padding is set from fixed dp values plus the inset rather than added to the current
        // value, so repeated inset dispatches do not pile up; at density 2 with a 48px bottom
        // inset this gives 88px.
        belowLayout.setPadding(
            belowLayout.paddingLeft, belowLayout.paddingTop,
            belowLayout.paddingRight, 20.dpToPx(callStatus) + systemBars.bottom)
        val infoLayout = callStatus.binding.infoLayout
        // Top is 50dp plus the inset; at density 2 that is 100px plus the top inset.
        infoLayout.setPadding(
            infoLayout.paddingLeft, 35.dpToPx(callStatus) + systemBars.top + 15.dpToPx(callStatus),
            infoLayout.paddingRight, infoLayout.paddingBottom)
        setViewMargins(callStatus.binding.appBar.root, top = systemBars.top)
        return WindowInsetsCompat.CONSUMED
    }
}
