/*
 * Lets the user pick a call-button style and set related options, with a live preview of the
 * chosen style. onCreate inflates the binding, sets up the toolbar and rounded preview views, sets
 * each switch from stored preferences and attaches its listener, fills a two-column style grid,
 * then loads a banner ad. The preview in binding.container is rebuilt from preferences.style on
 * every onResume and refreshOptions call. refreshOptions also rebinds the whole grid so its checks
 * match the stored style.
 */
package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.CallButtonStyle
import adapters.CallButtonStyleDiffCallback
import adapters.CallButtonsAdapter
import base.ContextHolder
import app.callbacks3.PhoneAccountClickListener
import clicks.ShowAllClickListener
import config.AppInfo
import customization.AddNotesCheckedListener
import customization.BannerAdListener
import customization.BaseActivity
import customization.CallButtonsListener
import customization.ShowMoreCheckedListener
import customization.VibrationCheckedListener
import databinding.AddCategoriesBinding
import databinding.ButtonBinding
import databinding.CallButtonsBinding
import databinding.CategoryBinding
import databinding.MoreOptionsBinding
import app.util.addRipple
import app.util.show
import app.util.showIf
import remote.AdSizes
import app.util.BlurPreferences
import remoteconfig.getFirebaseInstance
import images.ImageUrls
import crash.CrashReporter

class CallButtonsOption : BaseActivity() {
    private lateinit var binding: CallButtonsBinding
    /**
     * Null until the first loadCallButtonStyles call; after that a non-null value makes later
     * calls take the diff path instead of building a new adapter.
     */
    private var adapter: CallButtonsAdapter? = null
    /**
     * Created on the first loadBannerAds call and reused after that, so the container never holds
     * more than one AdView from this activity.
     */
    private var adView: AdView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CallButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup toolbar
        binding.toolbar.toolbar.let {
            ContextHolder.setupToolbar(
                this,
                it,
                getString(R.string.call_buttons_style_label),
                0,
                12
            )
        }

        // Setup UI components
        setupAvatarViews()
        setupClickListeners()
        loadCallButtonStyles()
        loadBannerAds()
    }

    private fun setupAvatarViews() {
        // The same radius is applied to the top two corners of each preview view; bottom corners
        // keep whatever the existing shape model has.
        val cornerSize = resources.getDimension(R.dimen._25sdp)

        // Setup avatar
        binding.avatar.shapeAppearanceModel = binding.avatar.shapeAppearanceModel.toBuilder()
            .setTopLeftCornerSize(cornerSize)
            .setTopRightCornerSize(cornerSize)
            .build()

        // Setup cover
        binding.cover.shapeAppearanceModel = binding.cover.shapeAppearanceModel.toBuilder()
            .setTopLeftCornerSize(cornerSize)
            .setTopRightCornerSize(cornerSize)
            .build()

        // Setup thumb
        binding.thumb.shapeAppearanceModel = binding.cover.shapeAppearanceModel.toBuilder()
            .setTopLeftCornerSize(cornerSize)
            .setTopRightCornerSize(cornerSize)
            .build()

        // Load placeholder image
        Glide.with(this)
            .load(ImageUrls.placeholder())
            .centerCrop()
            .into(binding.avatar)
    }

    private fun setupClickListeners() {
        // Show All option
        binding.showAllLayout.apply {
            addRipple()
            setOnClickListener(ShowAllClickListener(1, binding, this@CallButtonsOption))
        }

        val isShowMoreOption = BlurPreferences.isShowMoreOptions(this)

        // The stored value is set before the listener is attached, so putting the initial state on
        // the switch does not fire ShowMoreCheckedListener.
        binding.showMoreSwitch.isChecked = isShowMoreOption

        // Show More Options switch
        binding.showMoreSwitch.setOnCheckedChangeListener(ShowMoreCheckedListener(this))

        // Add Notes option
        binding.showAddNotes.apply {
            addRipple()
            setOnClickListener(PhoneAccountClickListener(1, binding, this@CallButtonsOption))
        }

        val isAddNotesEnabled = BlurPreferences.isAddNotesEnabled(this)

        // Set before its listener is attached, for the same reason as the show-more switch.
        binding.addNotesSwitch.isChecked = isAddNotesEnabled

        // Add Notes switch
        binding.addNotesSwitch.setOnCheckedChangeListener(AddNotesCheckedListener(this))

//        Button Vibration Switch
        val pref = preferences.inner

        // Defaults to true, so the vibration switch shows as on when the key has never been
        // written.
        val isButtonVibrationActive = pref.getBoolean("BUTTON_VIBRATION", true)

        binding.vibrationSwitch.isChecked = isButtonVibrationActive

        // Attached last, after isChecked is set, so the initial assignment does not reach
        // VibrationCheckedListener.
        binding.vibrationSwitch.setOnCheckedChangeListener(VibrationCheckedListener(this))
    }

    private fun loadCallButtonStyles() {
        val styles = getCallButtonStyles()

        // Initialize adapter once
        if (adapter == null) {
            // With no item animator, the full rebinds from refreshOptions redraw cells without
            // change animations.
            binding.styleList.itemAnimator = null
            binding.styleList.layoutManager = GridLayoutManager(this, 2)
            adapter =
                CallButtonsAdapter(preferences, styles, this, CallButtonsListener(this, styles))
            binding.styleList.adapter = adapter
            adapter?.notifyDataSetChanged()
        } else {
            // The diff is computed while the adapter still holds its old items, so it compares old
            // with new; items are replaced only afterwards, then the updates are dispatched.
            val diffUtil =
                DiffUtil.calculateDiff(CallButtonStyleDiffCallback(adapter!!, styles))
            adapter!!.items = styles
            diffUtil.dispatchUpdatesTo(adapter!!)
        }
    }

    /**
     * Each entry of the string array becomes a style with empty info, except the entry equal to
     * style_all. For entries [A, All, B], index 1 gets the info text. The array must contain that
     * label; otherwise indexOfFirst gives -1 and get throws.
     */
    private fun getCallButtonStyles(): List<CallButtonStyle> {
        return resources.getStringArray(R.array.call_buttons_entries)
            .map { CallButtonStyle(it, "") }
            .apply {
                val index = indexOfFirst { it.name == resources.getString(R.string.style_all) }
                get(index).info = getString(R.string.style_all_info)
            }
    }

    private fun loadBannerAds() {
        // Returns before the container is shown, so with ads off the container keeps its layout
        // visibility.
        if (!AppInfo.canShowAds()) return
        if (adView == null) {
            adView = AdView(this).apply {
                adUnitId =
                    getFirebaseInstance().getString("banner_for_some_places")
            }
            adView?.adListener = BannerAdListener()
            binding.adViewContainer.addView(adView)
            val adSize = AdSizes.bannerSize(this)
            adView?.setAdSize(adSize)
        }
        // A failure in building or loading the request is reported and swallowed; the container is
        // still shown below.
        try {
            val adRequest: AdRequest = AdRequest.Builder().build()
            adView?.loadAd(adRequest)
        } catch (e: Exception) {
            CrashReporter.getInstance().report(e)
        }
        binding.adViewContainer.show()
    }

    /** Shows a changed option: the style grid's checks and the preview. */
    override fun refreshOptions() {
        // Rebinds every grid cell so each one redraws against the current stored style.
        binding.styleList.adapter?.notifyDataSetChanged()
        refreshShowAllLayout()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the preview on each resume, so preference changes made while the activity was
        // paused show up.
        refreshShowAllLayout()
    }

    private fun refreshShowAllLayout() {
        try {
            val currentStyle = preferences.style

            // The Show All row is only visible for the style_all style, and the divider follows
            // that row's visibility.
            binding.showAllLayout.showIf(currentStyle == getString(R.string.style_all))
            binding.divider.showIf(binding.showAllLayout.visibility == View.VISIBLE)

            // A new preview view is inflated on every call. The else branch matches the style_all
            // branch, so any style not listed here gets the full more-options preview.
            val layout = when (currentStyle) {
                getString(R.string.style_all) ->
                    MoreOptionsBinding.inflate(layoutInflater).apply {
                        // When show-more is on, moreOptions is shown and showMoreOptionLayout is
                        // hidden; when it is off, the reverse.
                        val showMore = BlurPreferences.isShowMoreOptions(this@CallButtonsOption)
                        showMoreOptionLayout.showIf(!showMore)
                        moreOptions.showIf(showMore)
                        addNotes.showIf(BlurPreferences.isAddNotesEnabled(this@CallButtonsOption))
                    }.root

                getString(R.string.style_categories) ->
                    AddCategoriesBinding.inflate(layoutInflater).apply {
                        addNotes.showIf(BlurPreferences.isAddNotesEnabled(this@CallButtonsOption))
                    }.root

                getString(R.string.style_compact) -> CategoryBinding.inflate(layoutInflater)
                    .apply {
                        addNotes.showIf(BlurPreferences.isAddNotesEnabled(this@CallButtonsOption))
                    }.root

                getString(R.string.style_button) -> ButtonBinding.inflate(layoutInflater)
                    .apply {
                        addNotes.showIf(BlurPreferences.isAddNotesEnabled(this@CallButtonsOption))
                    }.root

                else -> MoreOptionsBinding.inflate(layoutInflater).apply {
                    val showMore = BlurPreferences.isShowMoreOptions(this@CallButtonsOption)
                    showMoreOptionLayout.showIf(!showMore)
                    moreOptions.showIf(showMore)
                    addNotes.showIf(BlurPreferences.isAddNotesEnabled(this@CallButtonsOption))
                }.root
            }

            // The old preview is removed first so the container holds just one preview at a time.
            binding.container.removeAllViews()
            binding.container.addView(layout)

        } catch (e: Exception) {
            // An exception thrown before removeAllViews, for example during inflation, leaves the
            // previous preview in place.
            e.printStackTrace()
        }
    }
}
