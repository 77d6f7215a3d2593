/*
 * Runs the new-user reward sheet. After onViewCreated binds the views, isRewardDialogShowing stays
 * true until onDestroyView. A claim first calls prepareClaim, which shows a waiting message and a
 * progress view. It ends in showResult, which records what the button does next. retryValidation
 * reads the stored invite JSON, parses it with Gson, and launches ClaimReferralTask in the
 * fragment's lifecycleScope. The two sheets at the end only hold dependencies that are assigned
 * from outside.
 */
package app.ui.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.listeners.DialogClickListener
import backup.GoogleDriveHelper
import base.BaseBottomSheetFragment
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.ReferralInfo
import kotlinx.coroutines.launch
import com.zenvovo.phoneapp.data.repo.DataRepository
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.ContactInfoHelper
import helpers.ContactsHelper
import telecom.TelecomHelper

/**
 * The new-user reward sheet (fields injected by AppFragmentInjector): its button claims the reward,
 * tries again after a failure, or closes.
 */
class ContactFragment : BaseBottomSheetFragment() {
    lateinit var settings: JoltPreference
    lateinit var contactInfoHelper: ContactInfoHelper

    /**
     * The action the button carries out next; it starts as CLAIM and is changed only by
     * showResult.
     */
    enum class RewardDialogAction { CLAIM, TRY_AGAIN, CLOSE }

    var rewardAction = RewardDialogAction.CLAIM
    var isRewardDialogShowing = false
    /**
     * Lazy, so the helper is built on first use, and requireContext throws if the fragment is not
     * attached by then.
     */
    val googleDriveHelper by lazy { GoogleDriveHelper(requireContext()) }
    private lateinit var message: TextView
    private lateinit var button: TextView
    private lateinit var progress: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.reward_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        message = view.findViewById(R.id.rewardMessage)
        button = view.findViewById(R.id.rewardButton)
        progress = view.findViewById(R.id.rewardProgress)
        button.setOnClickListener(DialogClickListener(this, 5))
        isRewardDialogShowing = true
    }

    override fun onDestroyView() {
        isRewardDialogShowing = false
        super.onDestroyView()
    }

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        // The button is disabled while loading, so a second claim cannot start during the first.
        button.isEnabled = !loading
    }

    /** The claim is under way. */
    fun prepareClaim() {
        message.setText(R.string.reward_validating)
        setLoading(true)
    }

    /** The outcome of a claim: [action] is what the button does next, [text] says why. */
    fun showResult(action: RewardDialogAction, text: Int) {
        rewardAction = action
        setLoading(false)
        message.setText(text)
        // Only TRY_AGAIN gets the try-again label. For example, showResult(CLOSE,
        // R.string.reward_no_invite) sets the message and shows the ok label.
        button.setText(if (action == RewardDialogAction.TRY_AGAIN) R.string.try_again else R.string.ok)
    }

    /** Claims again with the stored invite. */
    fun retryValidation() {
        // With no stored invite, the sheet goes straight to CLOSE and no claim is launched.
        val json = settings.inner.getString("REFERRAL_INFO", null) ?: return showResult(RewardDialogAction.CLOSE, R.string.reward_no_invite)
        prepareClaim()
        // The task is launched in the fragment's lifecycleScope, so destroying the fragment
        // cancels a claim that is still running.
        lifecycleScope.launch(block = ClaimReferralTask(this, Gson().fromJson(json, ReferralInfo::class.java)))
    }
}

/**
 * The lateinit fields must be assigned before they are read, or an
 * UninitializedPropertyAccessException is thrown.
 */
class ContactOptionsSheet : BaseBottomSheetFragment() {
    lateinit var settings: JoltPreference
    lateinit var dataRepository: DataRepository
}

/**
 * The lateinit fields must be assigned before they are read, or an
 * UninitializedPropertyAccessException is thrown.
 */
class ContactActionsSheet : BaseBottomSheetFragment() {
    lateinit var telecomHelper: TelecomHelper
    lateinit var contactsHelper: ContactsHelper
    lateinit var settings: JoltPreference
}
