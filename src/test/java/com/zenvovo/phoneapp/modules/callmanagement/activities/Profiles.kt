package com.zenvovo.phoneapp.modules.callmanagement.activities

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenvovo.phoneapp.modules.callmanagement.db.CallManagementDb
import org.robolectric.shadows.ShadowDialog
import profiles.CallProfile
import testing.app
import testing.idle
import testing.pass

/** The profile screens' test support: a stored profile, the last dialog and its list. */
fun storeProfile(name: String, active: Boolean = false, type: String = "time_fixed", action: String = "action_reject") =
    CallProfile(0).apply {
        this.name = name; this.active = active; scheduleType = type; this.action = action; duration = 30
        rejectMode = "action_reject_all"; timeMillis = System.currentTimeMillis() + 3_600_000
    }.also { CallManagementDb.save(app, it) }

fun clearProfiles() = CallManagementDb.getProfiles(app).forEach { CallManagementDb.delete(app, it.id) }

fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

val AlertDialog.message: String get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

/** Picks item [i] of the list dialog shown last. */
fun pick(i: Int) {
    lastDialog().listView.performItemClick(null, i, 0)
    idle()
}

/** Taps the button [which] (DialogInterface.BUTTON_*) of the dialog shown last. */
fun press(which: Int) {
    lastDialog().getButton(which).performClick()
    idle()
}

/** Forgets snackbars of earlier tests' screens, which would otherwise hold back new ones. */
fun resetSnackbars() = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
    .apply { isAccessible = true }.set(null, null)

/** Whether a snackbar with [text] shows in the activity, within 2 s of the test clock (a shown snackbar first slides out). */
fun Activity.shows(text: String): Boolean {
    fun shown() = ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .any { it.id == com.google.android.material.R.id.snackbar_text }
    repeat(40) { if (shown()) return true; pass(50) }
    return shown()
}
