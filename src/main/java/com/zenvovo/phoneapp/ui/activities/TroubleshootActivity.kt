/*
 * Builds a list of troubleshooting rows, each with a title, a message, a type key and a status of
 * TS_FIXED, TS_NEEDS_AT or TS_NEUTRAL, and shows it in a RecyclerView. onCreate only inflates the
 * layout and sets the layout manager. The list is built in onResume, so it is rebuilt each time
 * the screen comes back and picks up permissions or settings the user changed elsewhere. When
 * awaitingOverlayPermission is set, onResume first checks the overlay permission, stores the
 * call_bubble preference if it was granted and shows a snackbar either way.
 */
package com.zenvovo.phoneapp.ui.activities

import activity.TroubleshootItemHandler
import adapters.TroubleshootAdapter
import adapters.TroubleshootDiffCallback
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import base.ContextHolder
import callbacks.ActivityResultHandler
import com.zenvovo.phoneapp.R
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import databinding.TroubleshootBinding
import app.dialer.util.isDefaultDialer
import app.util.isCallBubbleEnabled
import app.util.showSimpleSnackbar
import app.util.AppUtils

class TroubleshootActivity : ContextHolder() {
    var adapter: TroubleshootAdapter? = null

    /**
     * Registered as a property initializer so registration happens before the activity starts,
     * which the Activity Result API requires.
     */
    val permissionLauncher =
        registerForActivityResult(RequestPermission(), ActivityResultHandler(this, 7))

    /**
     * Each status is read from the current system state at call time. Rows keep a fixed order, but
     * two of them are conditional, so the list length varies by device and API level.
     */
    fun buildTroubleshootList() {
        val items = mutableListOf<TroubleshootData>()
        // APP PERFORMANCE
        items.add(
            TroubleshootData(
                getString(R.string.swipe_optimization),
                getString(R.string.swipe_mgmnt_descr),
                type = "APP_PERFORMANCE",
                status = "TS_NEUTRAL",
                extraTxt = getString(R.string.vise_versa)
            )
        )
        // NOTIFICATION PERMISSION (If SDK >= 33)
        if (Build.VERSION.SDK_INT >= 33)
            // Only added on API 33 and above, where POST_NOTIFICATIONS is a runtime permission;
            // the row is TS_FIXED only once it is granted.
            items.add(
                TroubleshootData(
                    getString(R.string.notification_permission),
                    getString(R.string.notification_permission_txt),
                    type = "NOTIFICATION_PERMISSION",
                    status = if (Build.VERSION.SDK_INT >= 33 && !AppUtils.isGranted(
                            this,
                            android.Manifest.permission.POST_NOTIFICATIONS
                        )
                    ) "TS_NEEDS_AT" else "TS_FIXED"
                )
            )
        // OTHER TWEAKS FOR MI DEVICES
        if (AppUtils.isMiuiDevice())
            // Only added when AppUtils.isMiuiDevice() reports a MIUI device, and it is always
            // neutral because nothing is checked.
            items.add(
                TroubleshootData(
                    title = getString(R.string.mi_device_title),
                    message = getString(R.string.miui_description),
                    type = "MI_DEVICE_EXTRA_PER",
                    status = "TS_NEUTRAL",
                    extraTxt = getString(R.string.over)
                )
            )
        // Caller Tunes
        items.add(
            TroubleshootData(
                getString(R.string.caller_tunes_prob),
                getString(R.string.caller_tune_message),
                type = "CTUNES_NOT_SHOWN",
                status = if (isDefaultDialer()) "TS_FIXED" else "TS_NEEDS_AT"
            )
        )

        // MODIFY SYSTEM SETTINGS
        items.add(
            TroubleshootData(
                getString(R.string.modify_system_settings),
                getString(R.string.modify_settings_message),
                type = "WRITE_SETTINGS",
                status = if (Settings.System.canWrite(this)) "TS_FIXED" else "TS_NEEDS_AT"
            )
        )
        // CALL BUBBLE FEATURE
        items.add(
            TroubleshootData(
                getString(R.string.enable_call_bubble),
                getString(R.string.on_touch_call_screen_toggle_per),
                type = "CALL_BUBBLE",
                status = if (Settings.canDrawOverlays(this) && isCallBubbleEnabled(this)) "TS_FIXED" else "TS_NEEDS_AT"
            )
        )
        // VIBRATION STYLE
        items.add(
            TroubleshootData(
                getString(R.string.vibration_title),
                getString(R.string.vibration_message),
                type = "VIBRATION_STYLE",
                status = "TS_NEUTRAL",
                extraTxt = getString(R.string.select)
            )
        )
        items.add(
            TroubleshootData(
                getString(R.string.use_dnd_title),
                getString(R.string.use_dnd_message),
                type = "DND_FIX",
                status = "TS_NEUTRAL",
                extraTxt = getString(R.string.over)
            )
        )
        // The email row has nothing to check, so it is always marked TS_FIXED.
        items.add(
            TroubleshootData(
                getString(R.string.mail_title),
                getString(R.string.mail_message),
                type = "TS_EMAIL",
                status = "TS_FIXED"
            )
        )
        // The adapter is null on the first onResume; onCreate has already run by then, so binding
        // is initialized.
        if (adapter == null) {
            adapter = TroubleshootAdapter(this, items, TroubleshootItemHandler(this, 0))
            binding.recyclerView.adapter = adapter
        } else {
            // The diff callback gets the adapter while it still holds the old list, so the items
            // must be swapped only after the diff is calculated and before it is dispatched.
            val diffResult = DiffUtil.calculateDiff(TroubleshootDiffCallback(adapter!!, items))
            adapter?.items = items // Update adapter's data list
            diffResult.dispatchUpdatesTo(adapter!!)
        }
    }

    /**
     * Consumed once in onResume, so the overlay result is reported only for the resume that
     * follows it being set.
     */
    var awaitingOverlayPermission = false
    override fun onResume() {
        super.onResume()
        if (awaitingOverlayPermission) {
            // The flag is cleared before checking, so a later resume does not show the snackbar
            // again.
            awaitingOverlayPermission = false
            if (Settings.canDrawOverlays(this)) {
                // The call_bubble preference is written only when the overlay permission is
                // actually granted.
                AppUtils.getPreferences(this).edit()?.putBoolean("call_bubble", true)?.apply()
                showSimpleSnackbar(getString(R.string.enabled))
            } else {
                showSimpleSnackbar(getString(R.string.permission_not_granted))
            }
        }
        // Runs on every resume, after any overlay handling, so the statuses reflect the latest
        // state.
        buildTroubleshootList()
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: TroubleshootBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TroubleshootBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The layout manager is set here, but the adapter is attached later in
        // buildTroubleshootList.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.troubleshoot))
    }

    // Data Class to save list item data
    data class TroubleshootData(
        var title: String = "",
        var message: String = "",
        var extraTxt: String = "",
        var type: String = "",
        var status: String = ""
    )

    data class VibrationStyle(var id: Int, var name: String)

    companion object {
        const val REQUEST_FLAGS = 0
    }
}
