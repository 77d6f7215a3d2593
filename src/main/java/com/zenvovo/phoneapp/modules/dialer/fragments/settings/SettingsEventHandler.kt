/*
 * Dispatches on kind: 0 forwards a dialog dismissal to
 * ConfigurationFragment.restartAppOnRestartDialogDismiss, 1 sets a view's top padding to arg, and
 * any other value handles a ContactSupport quick-fix action.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.DialogInterface
import android.view.View
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import app.util.AppUtils
import app.dialer.listeners.AnalyticsEvent
import jolt.pro.handlers.ItemExpansionState

/** Runs one of several callbacks on [target]; [kind] picks which one. */
class SettingsEventHandler(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> ConfigurationFragment.restartAppOnRestartDialogDismiss(target as ConfigurationFragment, arg as DialogInterface)
        1 -> {
            val view = target as View?
            val top = arg as Int?
            if (view != null) {
                // Reached only with a non-null view, and then arg must also be non-null or !!
                // throws.
                view.setPadding(view.paddingLeft, top!!, view.paddingRight, view.paddingBottom)
            }
            Unit
        }
        else -> {
            val support = target as ContactSupport
            val quickFix = arg as ItemExpansionState
            val action = quickFix.action
            AppUtils.logEvent(AnalyticsEvent("FIY_ACTION_$action", 2))
            // Every action is logged, but only FIX_JOLT_PRO acts: pro users get applyProFix,
            // others get showUpgrade(true).
            if (action == "FIX_JOLT_PRO") {
                if (support.isProUser) {
                    support.applyProFix()
                } else {
                    support.showUpgrade(true)
                }
            }
            Unit
        }
    }
}
