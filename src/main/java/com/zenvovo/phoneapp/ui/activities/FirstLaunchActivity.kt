package com.zenvovo.phoneapp.ui.activities

import android.app.role.RoleManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.dialer.util.isDefaultDialer
import app.ui.events.ActionClickListener
import app.ui.sheets.ConfirmDialog
import app.util.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * The intro shown until the user has passed it once (INTRO_SHOWN). "Get started" asks to become
 * the default phone app first; then the main screen opens.
 */
class FirstLaunchActivity : AppCompatActivity(), ConfirmDialog.ConfirmListener {
    private val roleRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (isDefaultDialer()) onDefaultDialerSet()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_launch)
        findViewById<android.view.View>(R.id.btnGetStarted).setOnClickListener(ActionClickListener(this, 4))
    }

    /** The default-dialer prompt was accepted: the system asks the user for the role. */
    override fun onPositiveClicked() {
        closePrompt()
        roleRequest.launch(getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER))
    }

    override fun onNegativeClickedClicked() = closePrompt()

    private fun closePrompt() {
        (supportFragmentManager.findFragmentByTag("perm_dialog") as? DialogFragment)?.dismiss()
    }

    /** The app is the default phone app: the intro is done and the main screen opens. */
    fun onDefaultDialerSet() {
        AppUtils.getPreferences(this).edit().putBoolean("INTRO_SHOWN", true).apply()
        startActivity(Intent(this, DialerActivityv2::class.java))
        finish()
    }
}
