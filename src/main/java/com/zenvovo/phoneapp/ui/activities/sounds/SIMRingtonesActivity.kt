/*
 * Lists each call account after the first, showing its label and current ringtone name, and
 * attaches a click listener that carries that account. A banner above the list shows setup
 * problems. onCreate sets the content, binds the issue stub and builds the rows once through
 * loadSimAccounts, while onResume rebuilds the banner every time the screen returns. Each row's
 * icon depends on the account id, and its tint comes from the account color, falling back to the
 * app accent color.
 */
package com.zenvovo.phoneapp.ui.activities.sounds

import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import app.dialer.util.getPhoneAccounts
import app.util.AppUtils
import app.util.showIf
import base.BaseSoundActivity
import base.InvalidationTracker
import base.SimClickListener
import base.SimRingtoneContract
import callbacks.SimRingtoneResultCallback
import databinding.IssueViewBinding
import databinding.SimRingtonesBinding
import helpers.RingtoneHelper
import app.listeners.MultiClickListener
import common.ServiceBindTracker
import java.util.ArrayList

class SIMRingtonesActivity : BaseSoundActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var issueUi: IssueViewBinding
    val joltRingtoneHelper by lazy { RingtoneHelper(this) }
    /**
     * Uses no synchronization. The first read, in onCreate's setContentView, inflates the layout,
     * and later reads reuse the same binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SimRingtonesBinding.inflate(layoutInflater) }
    var accountName = ""

    /**
     * Registered during construction; SimRingtoneContract defines the launch input and the result,
     * which SimRingtoneResultCallback handles.
     */
    val issueResult = registerForActivityResult(SimRingtoneContract(), SimRingtoneResultCallback(this, 6))

    val issues = ArrayList<InvalidationTracker>()
    /**
     * Unlike the ringtone screen, RINGER_SYSTEM is added whenever the system ringer is in use,
     * with its own message text. Example: if the system ringer is on and write permission is
     * missing, both issues are listed, RINGER_SYSTEM is shown in detail and the count reads 2.
     */
    fun updateIssues() {
        issues.clear()
        if (prefs().usesSystemRinger()) {
            issues.add(
                InvalidationTracker(
                    "RINGER_SYSTEM",
                    2132084137,
                    2132083525,
                    2131231596,
                    2132083642
                )
            )
        }
        if (!Settings.System.canWrite(this)) {
            issues.add(
                InvalidationTracker(
                    "WRITE_SETTINGS",
                    2132084245,
                    2132084740,
                    2131231761,
                    2132082762
                )
            )
        }

        run { //Fix Issues UI
            val ui = issueUi
            if (issues.isNotEmpty()) {
                val busiestIssue: InvalidationTracker = issues.first()
                with(ui.issue) {
                    title.text = getString(busiestIssue.titleRes)
                    message.text = getString(busiestIssue.messageRes)
                    icon.setImageResource(busiestIssue.iconRes)
                }
                ui.fixButton.text = getString(busiestIssue.actionRes)
                ui.issueCount.text = if (issues.size == 1) getString(2132084199) else getString(
                    2132083532,
                    issues.size
                )
            }
            ui.issuesLayout.showIf(issues.isNotEmpty())
        }
    }

    /**
     * Clears the container first, so calling it again replaces the rows instead of duplicating
     * them. The annotation marks that callers must hold READ_PHONE_STATE, which getPhoneAccounts
     * needs.
     */
    @RequiresPermission(value = "android.permission.READ_PHONE_STATE")
    fun loadSimAccounts() {
        with(binding) {
            simContainer.removeAllViews()
            // The first entry is skipped
            val accounts = getPhoneAccounts().apply {
                // The emptiness check avoids calling removeAt on an empty list. With a single
                // account, no rows are listed.
                if (isNotEmpty()) removeAt(0)
            }
            for (account in accounts) {
                AppUtils.log("Handle ID - ${account.handle.id}")
                // Looks up the ringtone stored for this account's handle id.
                val uri = joltRingtoneHelper.getUriForId(account.handle.id)
                val v = layoutInflater.inflate(2131624321, null, false)
                // i tracks the view being bound so the exception at the end of the loop can name
                // it.
                var i = 2131428177
                val icon = ServiceBindTracker.findChildViewById(v, 2131428177) as ImageView?
                if (icon != null) {
                    i = 2131428878
                    val ringtoneName = ServiceBindTracker.findChildViewById(v, 2131428878) as TextView?
                    if (ringtoneName != null) {
                        i = 2131428879
                        val simName = ServiceBindTracker.findChildViewById(v, 2131428879) as TextView?
                        if (simName != null) {
                            val v = v as LinearLayout
                            v.setOnClickListener(SimClickListener(0, this@SIMRingtonesActivity, account))
                            simName.text = account.label
                            ringtoneName.text = joltRingtoneHelper.getNameForUri(uri) ?: getString(2132084547)
                            // Account ids 1 and 2 get their own icons; any other id gets a generic
                            // icon.
                            val drawable = when (account.id) {
                                1 -> ContextCompat.getDrawable(
                                    this@SIMRingtonesActivity,
                                    2131231044
                                )

                                2 -> ContextCompat.getDrawable(
                                    this@SIMRingtonesActivity,
                                    2131231046
                                )

                                else -> ContextCompat.getDrawable(
                                    this@SIMRingtonesActivity,
                                    2131231842
                                )
                            }
                            // Only a positive account.color is used; zero or a negative value
                            // falls back to the accent color.
                            val color =
                                if (account.color > 0) account.color else
                                    AppUtils.getAccentColor(this@SIMRingtonesActivity)

                            icon.setImageDrawable(drawable)
                            AppUtils.setTint(icon, color)

                            // Adds the row; continue skips the throw below, which runs only when a
                            // lookup fails.
                            this@SIMRingtonesActivity.binding.simContainer.addView(v)
                            continue
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(i)}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setupToolbar(
            binding.toolbarLayout.toolbar,
            getString(2132084494)
        )

        // The stub can be inflated only once. issueUi must be bound here because updateIssues
        // reads it in onResume.
        issueUi = IssueViewBinding.bind(binding.issuesStub.inflate())
        run { //Fix Issues UI
            val ui = issueUi
            ui.fixButton.setOnClickListener(MultiClickListener(this, 3))
        }
        // Rows are built once here. onResume refreshes only the banner, not the ringtone names.
        loadSimAccounts()
    }

    public override fun onResume() {
        // Unlike the ringtone screen, this refresh runs before super.onResume, and the banner is
        // rebuilt on every return.
        updateIssues()
        super.onResume()
    }
}
