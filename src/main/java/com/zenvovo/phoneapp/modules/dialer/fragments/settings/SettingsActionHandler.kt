package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import dialogs.DialogHost

/** Runs one of several callbacks on [target]; [kind] picks which one. */
class SettingsActionHandler(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    /**
     * Kind 0 expects a ConfigurationFragment, kind 1 a ViewCategories with a category list, and
     * any other kind a DialogHost with an AlertDialog; a mismatched type throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> ConfigurationFragment.configureRestartDialog(target as ConfigurationFragment, arg as MaterialAlertDialogBuilder)
        1 -> {
            val categories = target as ViewCategories
            val list = arg as List<Categories>?
            // Swap in the fresh copy of the shown category, if the list still has it
            val updated = list!!.firstOrNull { it.auto_id == categories.category!!.auto_id }
            // With no match, the old category stays and nothing is rebound.
            if (updated != null) {
                categories.category = updated
                categories.bindCategory()
            }
            Unit
        }
        else -> {
            (target as DialogHost).alertDialog = arg as AlertDialog
            Unit
        }
    }
}
