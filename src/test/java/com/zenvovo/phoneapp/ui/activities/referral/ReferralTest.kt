package com.zenvovo.phoneapp.ui.activities.referral

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialogs.ActionLambda
import app.ui.listeners.ActionClickListener
import app.ui.listeners.DispatchingFunction
import app.ui.sheets.ContactFragment
import app.ui.sheets.ContactFragment.RewardDialogAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import config.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.*

/** The referral screen and the new-user reward sheet; the referral service (stand-in) refuses every claim. */
@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    private lateinit var act: ReferralActivity

    @Before
    fun setUp() {
        act = start()
    }

    private val AlertDialog.message get() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun sheet() = ContactFragment().also { it.show(act.supportFragmentManager, "reward"); idle() }
    private val ContactFragment.button get() = requireView().findViewById<TextView>(R.id.rewardButton)
    private val ContactFragment.text get() = requireView().findViewById<TextView>(R.id.rewardMessage).text.toString()
    private val codeLine get() = app.getString(R.string.referral_code_line, AppInfo.getReferralCode())

    /** F09.20: the reward dialog gives the referral code; its only button restarts the app. */
    @Test
    fun rewardDialogRestarts() {
        act.showRewardDialog()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("🚀 🔥 😎", dialog.title)
        assertEquals(app.getString(R.string.referral_reward_message) + "\n\n" + codeLine, dialog.message)
        assertFalse(shadowOf(dialog).isCancelable)
        noExit { dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap() }
        assertEquals(DialerActivityv2::class.java.name, nextStarted(act))
    }

    /** F09.21: claim history opens. */
    @Test
    fun claimHistory() {
        act.findViewById<View>(R.id.claimHistory).tap()
        assertEquals(ClaimHistoryActivity::class.java.name, nextStarted(act))
    }

    /** F09.22: restoring a claim asks the referral service, which finds none. */
    @Test
    fun restoreClaim() {
        act.findViewById<View>(R.id.restoreClaim).tap()
        logged("REFERRAL_RESTORE_CLAIM")
        until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_claim_found) }
        assertEquals(View.GONE, act.findViewById<View>(R.id.referralProgress).visibility)
    }

    /** F09.23: claim without a Google sign-in asks for one; trying again without an invite leads to close. */
    @Test
    fun claimReward() {
        val sheet = sheet()
        sheet.button.tap()
        logged("REWARD_NEW_USER_CLAIM")
        until { sheet.text == app.getString(R.string.reward_sign_in_needed) }
        sheet.button.tap()
        assertEquals(app.getString(R.string.reward_no_invite), sheet.text)
        sheet.button.tap()
        assertFalse(sheet.isRewardDialogShowing)
        ActionClickListener(sheet, 6).onClick(sheet.button)
        assertTrue(sheet.isRewardDialogShowing)
    }

    /** F09.23: trying again with a stored invite claims it; the referral service refuses. */
    @Test
    fun retryClaimRefused() {
        val sheet = sheet()
        sheet.settings.inner.edit().putString("REFERRAL_INFO", "{\"referralCode\":\"AB12CD34\"}").commit()
        sheet.rewardAction = RewardDialogAction.TRY_AGAIN
        sheet.button.tap()
        until { sheet.text == app.getString(R.string.reward_not_granted) }
        assertTrue(sheet.button.isEnabled)
    }

    /** F09.24: a validated referral is stored and the sheet closes. */
    @Test
    fun validated() {
        val sheet = sheet()
        DispatchingFunction(sheet, 4)(null)
        idle()
        assertTrue(sheet.settings.inner.getBoolean("REFERRAL_VALIDATED", false))
        assertFalse(sheet.isAdded)
    }

    /** F09.25: the sheet's reward dialog gives the referral code; its button ends the loading. */
    @Test
    fun sheetDialog() {
        val sheet = sheet()
        sheet.setLoading(true)
        val dialog = MaterialAlertDialogBuilder(act).also { ActionLambda(sheet, 5)(it) }.show()
        assertEquals(app.getString(R.string.referral_reward_message) + "\n\n" + codeLine, dialog.message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        assertTrue(sheet.button.isEnabled)
    }
}
