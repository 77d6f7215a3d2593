/*
 * Lets the user choose how calls ring (system ringtone, custom audio or video) and hands that
 * choice back when the screen closes. The chosen mode is kept in ringingType and the chosen sound
 * in ringtonePath. Both start from the launching intent's extras, change through the three radio
 * buttons and the click listeners wired in onCreate, and are returned by finish. After each
 * change, updateRingingTypeRadios and updateSelectionViews redraw the screen from that state,
 * while updateIssues, run on every resume, fills a banner with the first unmet setup condition. A
 * URI returned to onActivityResult goes to AudioTrimmer, and the trimmer's outcome arrives through
 * trimResult.
 */
package com.zenvovo.phoneapp.ui.activities.sounds

import app.util.AppUtils
import app.util.addRipple
import app.util.show
import app.util.showIf
import remote.AdSizes
import remoteconfig.getFirebaseInstance
import android.content.Intent
import android.media.Ringtone
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.media3.exoplayer.ExoPlayer
import base.ActionSheetFragment
import base.InvalidationTracker
import clicks.CustomRingtoneClickListener
import clicks.PlayClickListener
import clicks.SystemRingtoneClickListener
import com.facebook.internal.N_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton
import databinding.ActivityRingtoneSettingBinding
import databinding.IssueViewBinding
import databinding.ToolbarLayoutBinding
import app.dialer.listeners.AnalyticsEvent
import app.dialer.listeners.ConfirmClickListener
import config.AppInfo
import crash.CrashReporter
import customization.BannerAdListener
import helpers.RingtoneHelper
import results.IssueResultCallback
import app.dialer.util.hasMultipleCallAccounts
import trimmer.AudioTrimmer
import trimmer.TrimMode
import trimming.TrimResultCallback
import common.ServiceBindTracker
import java.util.ArrayList

class RingtoneSettingActivity : ActionSheetFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Created on first use, so no helper is built until the system-ringtone label or a listener
     * actually needs one.
     */
    val joltRingtoneHelper by lazy { RingtoneHelper(this) }

    lateinit var binding: ActivityRingtoneSettingBinding

    private var adView: AdView? = null

    /**
     * Preview playback handle; stopPreview releases it and sets it back to null whenever the
     * screen pauses or stops.
     */
    var player: ExoPlayer? = null

    /**
     * Second preview handle, stopped and cleared together with player by stopPreview.
     */
    var ringtone: Ringtone? = null
    lateinit var issueUi: IssueViewBinding
    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    val issuePickerResult = registerForActivityResult(StartActivityForResult(), IssueResultCallback(this, 4))

    /**
     * Receives the trimmer's outcome; onActivityResult passes it to AudioTrimmer.start.
     */
    private val trimResult = registerForActivityResult(StartActivityForResult(), TrimResultCallback(this))

    /**
     * Read from the CUSTOM_CONTACT_GROUP extra; when it is true the dual-SIM button stays hidden.
     */
    private var customRingtoneChecked: Boolean = false

    /**
     * Holds RINGING_TYPE_SYSTEM, RINGING_TYPE_AUDIO or RINGING_TYPE_VIDEO, or an empty string when
     * the intent carried no type. In the empty case no radio is checked and both selector rows are
     * hidden.
     */
    var ringingType: String = ""
    /**
     * In system mode this is a ringtone URI string, which updateSystemRingtoneLabel fills with the
     * default URI when it is empty. It is also the value finish sends back.
     */
    var ringtonePath: String = ""
    /**
     * Only whether it is empty matters here: an empty path hides the video option.
     */
    private var videoPath: String = ""

    /**
     * Cleared and rebuilt on each updateIssues call. Order matters, because only the first entry
     * is shown in detail.
     */
    val issues = ArrayList<InvalidationTracker>()
    /**
     * Checks two conditions in a fixed order (system ringer in use while a custom mode is chosen,
     * then missing write-settings permission) and shows the first one found. Example: if both
     * hold, the banner shows the RINGER_SYSTEM texts, and the count line uses the plural format
     * string with 2.
     */
    fun updateIssues() {
        issues.clear()
        if (prefs().usesSystemRinger()) {
            // The system-ringer issue is raised only for the audio and video modes. With
            // RINGING_TYPE_SYSTEM or an empty type it is not added.
            if (ringingType == "RINGING_TYPE_AUDIO" || ringingType == "RINGING_TYPE_VIDEO") {
                issues.add(
                    InvalidationTracker(
                        "RINGER_SYSTEM",
                        2132084137,
                        2132084378,
                        2131231596,
                        2132083642
                    )
                )
            }
        }
        // Settings.System.canWrite stays false until the user grants the app permission to modify
        // system settings.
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

        run  {
            val ui = issueUi
            // Texts are refreshed only when there is an issue to show. With an empty list the old
            // texts remain, but the layout is hidden below.
            if (issues.isNotEmpty()) {
                val busiestIssue: InvalidationTracker = issues.first()
                with(ui.issue) {
                    title.text = getString(busiestIssue.titleRes)
                    message.text = getString(busiestIssue.messageRes)
                    icon.setImageResource(busiestIssue.iconRes)
                }
                ui.fixButton.text = getString(busiestIssue.actionRes)
                // A single issue uses a fixed string; two or more use a format string that takes
                // the count.
                ui.issueCount.text = if (issues.size == 1) getString(2132084199) else getString(
                    2132083532,
                    issues.size
                )
            }
            ui.issuesLayout.showIf(issues.isNotEmpty())
        }
    }

    /**
     * A known type leaves exactly one radio checked, and an empty or unknown type leaves none. A
     * radio's listener fires only when its state actually changes, so the nested call a listener
     * makes here finds every radio already set and stops.
     */
    fun updateRingingTypeRadios() {
        AppUtils.log("Ringing Type $ringingType")
        binding.systemSound.isChecked = ringingType == "RINGING_TYPE_SYSTEM"
        binding.videoSound.isChecked = ringingType == "RINGING_TYPE_VIDEO"
        binding.audioSound.isChecked = ringingType == "RINGING_TYPE_AUDIO"
    }

    /**
     * Shows the picker row that matches the mode, shows either the category text or the selected
     * mark depending on whether a path is set, and shows the video option only when a video path
     * exists.
     */
    fun updateSelectionViews() {
        binding.selectSystemRingtone.showIf(ringingType == "RINGING_TYPE_SYSTEM")
        binding.selectCustomRingtone.showIf(ringingType == "RINGING_TYPE_AUDIO")
        // categoryText and categorySelected are mutually exclusive: exactly one of them is
        // visible.
        binding.categoryText.showIf(ringtonePath.isEmpty())
        binding.categorySelected.showIf(ringtonePath.isNotEmpty())
        binding.videoSound.showIf(videoPath.isNotEmpty())
        updateSystemRingtoneLabel()
    }

    /**
     * Acts only in system mode. Because it writes the default URI into ringtonePath, finish
     * returns that URI even if the user never picked a ringtone.
     */
    private fun updateSystemRingtoneLabel() {
        if (ringingType == "RINGING_TYPE_SYSTEM") {
            if (ringtonePath.isEmpty())
                ringtonePath = joltRingtoneHelper.defaultRingtoneUri().toString()
            AppUtils.log("System Ringtone path > $ringtonePath")
            val name: String? = joltRingtoneHelper.getNameForUri(Uri.parse(ringtonePath))
            // getNameForUri can return null, in which case a fallback string is shown.
            binding.systemRingtoneName.text = name ?: getString(2132084547)
        }
    }

    /**
     * Binds the layout by hand, wires the toolbar, listeners and issue banner, then loads a banner
     * ad when ads are allowed. The intent extras must be read before the first radio refresh, and
     * issueUi must be bound before onResume calls updateIssues.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131624023, null, false)
        // i always holds the id currently being looked up, so the exception below names the first
        // view that is missing.
        var i = 2131427441
        // Bind every view of the layout, failing with the id of the first missing one
        run inflate@{
            val adViewContainer = ServiceBindTracker.findChildViewById(view, 2131427441) as LinearLayout?
            if (adViewContainer != null) {
                i = 2131427666
                val categorySelected = ServiceBindTracker.findChildViewById(view, 2131427666) as ImageView?
                if (categorySelected != null) {
                    i = 2131427667
                    val categoryText = ServiceBindTracker.findChildViewById(view, 2131427667) as TextView?
                    if (categoryText != null) {
                        i = 2131427805
                        val audioSound = ServiceBindTracker.findChildViewById(view, 2131427805) as RadioButton?
                        if (audioSound != null) {
                            i = 2131428289
                            val issuesStub = ServiceBindTracker.findChildViewById(view, 2131428289) as ViewStub?
                            if (issuesStub != null) {
                                i = 2131428383
                                val manageDualSimRingtones =
                                    ServiceBindTracker.findChildViewById(view, 2131428383) as MaterialButton?
                                if (manageDualSimRingtones != null) {
                                    i = 2131428768
                                    val playButton =
                                        ServiceBindTracker.findChildViewById(view, 2131428768) as MaterialButton?
                                    if (playButton != null) {
                                        i = 2131428827
                                        val selectCustomRingtone =
                                            ServiceBindTracker.findChildViewById(view, 2131428827) as LinearLayout?
                                        if (selectCustomRingtone != null) {
                                            i = 2131428829
                                            val selectSystemRingtone =
                                                ServiceBindTracker.findChildViewById(view, 2131428829) as LinearLayout?
                                            if (selectSystemRingtone != null) {
                                                i = 2131428978
                                                val systemSound =
                                                    ServiceBindTracker.findChildViewById(view, 2131428978) as RadioButton?
                                                if (systemSound != null) {
                                                    i = 2131428979
                                                    val systemRingtoneName =
                                                        ServiceBindTracker.findChildViewById(view, 2131428979) as TextView?
                                                    if (systemRingtoneName != null) {
                                                        i = 2131428999
                                                        val previewButton =
                                                            ServiceBindTracker.findChildViewById(view, 2131428999) as MaterialButton?
                                                        if (previewButton != null) {
                                                            i = 2131429046
                                                            val toolbarView =
                                                                ServiceBindTracker.findChildViewById(view, 2131429046)
                                                            if (toolbarView != null) {
                                                                val toolbarLayout = ToolbarLayoutBinding.bind(toolbarView)
                                                                i = 2131429150
                                                                val videoSound =
                                                                    ServiceBindTracker.findChildViewById(view, 2131429150) as RadioButton?
                                                                if (videoSound != null) {
                                                                    // The root is cast to RelativeLayout; a layout with
                                                                    // a different root type would throw
                                                                    // ClassCastException here.
                                                                    val root = view as RelativeLayout
                                                                    binding = ActivityRingtoneSettingBinding(
                                                                        root, adViewContainer, categorySelected,
                                                                        categoryText, audioSound, issuesStub,
                                                                        manageDualSimRingtones, playButton,
                                                                        selectCustomRingtone, selectSystemRingtone,
                                                                        systemSound, systemRingtoneName, previewButton,
                                                                        toolbarLayout, videoSound
                                                                    )
                                                                    // return@inflate skips the throw below. The throw is
                                                                    // reached only when one of the lookups returned
                                                                    // null.
                                                                    setContentView(root)
                                                                    return@inflate
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
        }

        setupToolbar(
            binding.toolbarLayout.toolbar,
            getString(2132084382)
        )

        // Missing extras become empty strings, which leave every radio unchecked and hide both
        // selector rows.
        ringingType = intent.getStringExtra("RINGING_TYPE") ?: ""
        ringtonePath = intent.getStringExtra("RINGTONE_PATH") ?: ""
        videoPath = intent.getStringExtra("VIDEO_PATH") ?: ""
        customRingtoneChecked =
            intent.getBooleanExtra("CUSTOM_CONTACT_GROUP", false)
        AppUtils.log("Type : $ringingType," +
                " Ringtone Path : $ringtonePath," +
                " Video Path : $videoPath")

        // Shown only when the screen edits the general ringtone rather than a contact group's, and
        // only when more than one call account exists.
        binding.manageDualSimRingtones.showIf(!customRingtoneChecked && hasMultipleCallAccounts())
        binding.manageDualSimRingtones.setOnClickListener {
            val intent = Intent(this, SIMRingtonesActivity::class.java)
            startActivity(intent)
        }
        binding.previewButton.setOnClickListener(N_2(this, 4))
        binding.playButton.setOnClickListener(PlayClickListener(this, 4))

        binding.selectSystemRingtone.addRipple()
        binding.selectCustomRingtone.addRipple()
        binding.selectCustomRingtone.setOnClickListener(CustomRingtoneClickListener(this, 3))
        binding.selectSystemRingtone.setOnClickListener(SystemRingtoneClickListener(this, 3))

        // The radios are set before their listeners are attached, so this first pass does not
        // trigger updateSelectionViews through them.
        updateRingingTypeRadios()
        // Each listener ignores the unchecked event from the radio being left and acts only on the
        // newly checked one, so a tap triggers one refresh from the new radio.
        binding.audioSound.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ringingType = "RINGING_TYPE_AUDIO"
                updateRingingTypeRadios()
                updateSelectionViews()
            }
        }
        binding.videoSound.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ringingType = "RINGING_TYPE_VIDEO"
                updateRingingTypeRadios()
                updateSelectionViews()
            }
        }

        binding.systemSound.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ringingType = "RINGING_TYPE_SYSTEM"
                updateRingingTypeRadios()
                updateSelectionViews()
            }
        }

        // A ViewStub can be inflated only once. issueUi is bound here so that updateIssues in
        // onResume can read it.
        issueUi = IssueViewBinding.bind(binding.issuesStub.inflate())
        run { //Fix Issues UI
            val ui = issueUi
            ui.fixButton.setOnClickListener(ConfirmClickListener(this, 4))

            // First full refresh of the selection area. In system mode this also fills in the
            // default ringtone path.
            updateSelectionViews()
        }

        if (AppInfo.canShowAds()) {
            // The null check keeps a single AdView in the container.
            if (adView == null) {
                adView = AdView(this).apply {
                    adUnitId = getFirebaseInstance()
                        .getString("banner_for_some_places")
                }
                adView?.adListener = BannerAdListener()
                binding.adViewContainer.addView(adView)
                val adSize = AdSizes.bannerSize(this)
                adView?.setAdSize(adSize)
            }
            // A failure while building or loading the request is reported to the crash reporter
            // instead of aborting screen creation.
            try {
                val adRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
            } catch (e: Exception) {
                CrashReporter.getInstance().report(e)
            }
            binding.adViewContainer.show()
        }
    }

    /**
     * Rechecking on every resume picks up a permission the user granted in system settings while
     * the screen was in the background.
     */
    public override fun onResume() {
        super.onResume()
        updateIssues()
    }

    /**
     * Preview playback must not continue once the screen loses focus.
     */
    public override fun onPause() {
        super.onPause()
        stopPreview()
    }

    /**
     * Runs after onPause has already stopped playback, so here it usually finds both handles null
     * and only resets the button label.
     */
    public override fun onStop() {
        super.onStop()
        stopPreview()
    }

    /**
     * Handles nulls: it stops whichever preview exists, drops both references so the next preview
     * starts fresh, and resets the preview button text.
     */
    private fun stopPreview() {
        ringtone?.stop()
        ringtone = null
        player?.release()
        player = null
        binding.previewButton.text = getString(2132084558)
    }

    /** The screen returns its selection (RINGING_TYPE, RINGTONE_PATH) to the customize screen that opened it. */
    override fun finish() {
        // Always reports RESULT_OK, including on back navigation, so the caller receives the
        // current type and path whether or not they changed.
        setResult(RESULT_OK, Intent().putExtra("RINGING_TYPE", ringingType).putExtra("RINGTONE_PATH", ringtonePath))
        super.finish()
    }

    /**
     * Only request code 2, together with RESULT_OK and a non-null data URI, leads to trimming; any
     * other result just hides the progress bar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The progress bar is hidden for every result, including a cancelled one.
        hideProgressBar()
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                data?.data?.let {
                    AppUtils.logEvent(
                        AnalyticsEvent(
                            "AUDIO_TRIM_STARTED",
                            2
                        )
                    )
                    val trimmer =
                        AudioTrimmer(it.toString()).apply {
                            // MIN_MAX_DURATION is paired with two durations, 5 and 40, and the
                            // trimmer's own preview is turned off.
                            config.mode = TrimMode.MIN_MAX_DURATION
                            config.durations =
                                longArrayOf(5, 40)
                            config.showPreview = false
                        }
                    // The outcome goes to trimResult rather than back into this method.
                    trimmer.start(this, trimResult)
                }
            }
        }
    }
}
