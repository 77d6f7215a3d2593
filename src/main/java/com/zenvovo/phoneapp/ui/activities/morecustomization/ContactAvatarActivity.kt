/*
 * Lists three avatar styles and marks as checked the one whose key matches the stored
 * "contact_avatar" value, which defaults to AVT_LETTER. Tapping a row passes that style's key
 * through the adapter's onPick to a MultiActionLambda built with this activity. A banner ad is
 * loaded into the container below the list. Pressing back shows a dialog that an ActionInvoker
 * configures. The lateinit binding is set in onCreate, so refreshAd and binding() may only run
 * after that.
 */
package com.zenvovo.phoneapp.ui.activities.morecustomization

import ads.AdScreens
import app.ui.handlers.AdLoadFailureListener
import app.actions.MultiActionLambda
import app.actions2.ActionInvoker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FontItemBinding
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import com.zenvovo.phoneapp.R

/** Picks how contacts without a photo are drawn; the pick is stored under contact_avatar. */
class ContactAvatarActivity : AppCompatActivity() {
    private lateinit var binding: Binding
    var currentPage = 0
    /**
     * The adapter is created on first access to value. onCreate reads it twice, so the
     * RecyclerView and the onPick assignment share one instance.
     */
    val adapter = lazy { AvatarAdapter() }

    /**
     * A hand-made holder for the three views that onCreate finds by id, not a generated view
     * binding.
     */
    class Binding(val root: LinearLayout, val avatarList: RecyclerView, val adContainer: FrameLayout)

    fun binding(): Binding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_avatar)
        // This must come after setContentView, because findViewById searches the inflated layout.
        // Reading binding before this line throws an uninitialized-property error.
        binding = Binding(findViewById(R.id.avatarRoot), findViewById(R.id.avatarList), findViewById(R.id.adContainer))
        binding.avatarList.layoutManager = LinearLayoutManager(this)
        binding.avatarList.adapter = adapter.value
        val onAvatar = MultiActionLambda(this, 5)
        // Wrapping the call lets the adapter see only a (String) -> Unit. A tap on the second row
        // passes "AVT_ICON".
        adapter.value.onPick = { onAvatar(it) }
        // This runs last, because refreshAd reads binding.adContainer.
        refreshAd()
    }

    /** Loads a fresh banner under the list (hidden for Pro users). */
    fun refreshAd() {
        AdScreens.loadBanner(this, binding.adContainer, "banner_for_personalize_screen", AdLoadFailureListener())
    }

    /** Leaving asks whether to use the picked avatar style; yes tells the app and closes. */
    @Deprecated("Back handling of the platform")
    override fun onBackPressed() {
        // super.onBackPressed is not called, so the screen stays open unless the dialog's
        // configured actions close it. The builder is handed to ActionInvoker before show(), so
        // its setup is in place when the dialog appears.
        MaterialAlertDialogBuilder(this).also { ActionInvoker(this, 5).invoke(it) }.show()
    }

    /**
     * Wraps the name in an AnalyticsEvent before passing it to AppUtils.
     */
    fun logEvent(name: String) {
        AppUtils.logEvent(AnalyticsEvent(name))
    }

    /**
     * The adapter is an inner class so it can read preferences through the activity's context.
     */
    inner class AvatarAdapter : RecyclerView.Adapter<AvatarAdapter.Holder>() {
        /**
         * Each pair holds the stored key and its label resource, and list order is row order:
         * position 0 is AVT_LETTER, 1 is AVT_ICON and 2 is AVT_COLOR.
         */
        val styles = listOf("AVT_LETTER" to R.string.avatar_letter, "AVT_ICON" to R.string.avatar_icon, "AVT_COLOR" to R.string.avatar_color)
        /**
         * Defaults to a no-op, so taps before onCreate assigns it do nothing.
         */
        var onPick: (String) -> Unit = {}

        inner class Holder(val item: FontItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun getItemCount() = styles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(FontItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            // The listener is attached once per holder and reads bindingAdapterPosition at click
            // time. A recycled holder therefore reports the style of the row it currently shows.
            holder.item.name.setOnClickListener { onPick(styles[holder.bindingAdapterPosition].first) }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.item.name.setText(styles[position].second)
            // The preference is read on every bind. With nothing stored, the default AVT_LETTER
            // leaves only the first row checked.
            holder.item.name.isChecked = AppUtils.getPreferences(this@ContactAvatarActivity)
                .getString("contact_avatar", "AVT_LETTER") == styles[position].first
        }
    }
}
