/*
 * Implements d_2.b_2 for ManageProfileActivity: b writes false under manage_calls_intro in the
 * private CTUNES_DIALER preferences, saved asynchronously by apply, while a does nothing.
 */
package app.ui.handlers

import android.content.Context
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity
import r5.c_2
import r5.d_2

class IntroDismissListener(val activity: ManageProfileActivity): d_2.b_2 {
    override fun a(lastTarget: c_2) {}
    // Marks the manage-calls intro as shown
    override fun b() { activity.getSharedPreferences("CTUNES_DIALER", Context.MODE_PRIVATE).edit().putBoolean("manage_calls_intro", false).apply() }
}
