package app

import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ExpandableAdapter
import app.adapter.ItemDiffCallback
import app.adapter.NoOpDiffCallback
import app.dialer.listeners.DialogActionLambda
import app.listeners.ClickActionTarget
import app.listeners.DelayedActionRunnable
import app.listeners.DelayedActionTarget
import app.listeners.ViewClickListener
import app.model.AppItem
import app.ui.click.ClickListenerView
import app.ui.click.SettingsFragment2
import app.ui.click.InsetFragment as BottomInsetFragment
import app.ui.listeners.ListFragment
import adapters.ItemListAdapter
import billing.PackageItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsActionHandler
import dialogs.DialogHost
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.PreferenceList
import tasks.PostRunnable
import testing.*
import java.util.concurrent.TimeUnit

/** A page whose whole view takes the top inset. */
class TopInsetPage : fragments.InsetFragment() {
    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?) = FrameLayout(i.context).also { insetView = it }
}

/** The small shared handlers, on a plain screen of the app's theme. */
@RunWith(RobolectricTestRunner::class)
class SmallHandlersTest {
    private val host: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private fun <T : Fragment> add(fragment: T): T = fragment.also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(host).apply {
        layoutManager = LinearLayoutManager(host)
        this.adapter = adapter
        host.setContentView(this)
        idle()
    }

    /** F10.24: the window insets become the top or bottom padding of the inset pages. */
    @Test
    fun insetsAsPadding() {
        val top = add(TopInsetPage())
        val pages = listOf(top, add(BottomInsetFragment()), add(SettingsFragment2()), add(ClickListenerView()))
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 30, 0, 40)).build()
        pages.forEach { ViewCompat.dispatchApplyWindowInsets(it.requireView(), insets) }
        assertEquals(30, top.insetView!!.paddingTop)
        assertEquals(listOf(40, 40, 40), pages.drop(1).map { it.requireView().paddingBottom })
        val view = View(host)
        com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsEventHandler(view, 1).invoke(12)
        assertEquals(12, view.paddingTop)
    }

    /** F10.25, F10.26: the created dialog is kept on its host; the permission prompt opens the app's settings. */
    @Test
    fun dialogs() {
        val keeper = object : DialogHost { override var alertDialog: AlertDialog? = null }
        val dialog = MaterialAlertDialogBuilder(host).also { DialogActionLambda(host, 9).invoke(it) }.show()
        SettingsActionHandler(keeper, 9).invoke(dialog)
        assertSame(dialog, keeper.alertDialog)
        assertEquals(host.getString(R.string.permission_prompt_title), dialog.title)
        dialog.getButton(BUTTON_POSITIVE).tap()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextIntent(host)!!.action)
    }

    /** F10.27: a row tap opens its options with the arrow turned, a second closes them; each toggle is reported. */
    @Test
    fun expandableRow() {
        val toggled = ArrayList<Boolean>()
        val adapter = ExpandableAdapter { toggled += it.expanded }
        adapter.submitList(listOf(ExpandableAdapter.Item("a", "Title", "Details")))
        val row = list(adapter).findViewHolderForAdapterPosition(0) as ExpandableAdapter.ExpandableViewHolder
        row.binding.header.tap()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, row.binding.options.visibility)
        assertEquals(180f, row.binding.arrow.rotation)
        row.binding.header.tap()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, row.binding.options.visibility)
        assertEquals(listOf(true, false), toggled)
    }

    /** F10.28: a row tap hands its item to the listener; a failing listener does not break the tap. */
    @Test
    fun itemListClick() {
        val clicked = ArrayList<Any?>()
        val rows = list(ItemListAdapter(listOf("x", "y")) { clicked += it; if (it == "y") error("listener failed") })
        rows.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        rows.findViewHolderForAdapterPosition(1)!!.itemView.tap()
        assertEquals(listOf("x", "y"), clicked)
    }

    /** F10.29, F10.31: once laid out, the slider loads once and centres its thumb, with a quarter-width threshold. */
    @Test
    fun sliderLoad() {
        val slider = add(ListFragment())
        idle()
        val width = slider.requireView().width
        val thumb = slider.requireView().findViewById<View>(R.id.thumb).width
        assertTrue(slider.loaded && width > 0)
        assertEquals((width - thumb) / 2f, slider.y)
        assertEquals(width * 0.25f, slider.threshold)
    }

    /** F10.30: a preference list is written joined by its separator and read back. */
    @Test
    fun preferenceList() {
        PreferenceList(prefs, "recent", ",").apply { add("a"); add("b"); add("c"); remove("b") }
        until { prefs.getString("recent", null) == "a,c," }
        assertEquals(listOf("a", "c"), PreferenceList(prefs, "recent", ",").items)
    }

    /** F10.32, F10.33: posted focus shows the keyboard, a posted expand opens the sheet; click and delay targets are told. */
    @Test
    fun postedAndTargets() {
        val field = EditText(host).also { host.setContentView(it) }
        PostRunnable(field, 9).run()
        assertTrue(field.hasFocus() && shadowOf(host.getSystemService(android.view.inputmethod.InputMethodManager::class.java)).isSoftInputVisible)
        val behavior = BottomSheetBehavior<View>()
        PostRunnable(behavior, 3).run()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        val told = ArrayList<Any>()
        ViewClickListener(object : ClickActionTarget { override fun onClicked() { told += "click" } }, 0).onClick(null)
        DelayedActionRunnable(object : DelayedActionTarget { override fun onDelayedAction(elapsed: Boolean) { told += elapsed } }, 0).run()
        assertEquals(listOf("click", true), told)
    }

    /** F10.34: packages are the same row when their package names match; app rows never match. */
    @Test
    fun diffCallbacks() {
        assertTrue(ItemDiffCallback().areItemsTheSame(PackageItem("p1", null, "pkg"), PackageItem("p2", "c", "pkg")))
        assertFalse(ItemDiffCallback().areContentsTheSame(PackageItem("p1", null, "pkg"), PackageItem("p2", "c", "pkg")))
        val item = AppItem()
        assertFalse(NoOpDiffCallback().areItemsTheSame(item, item) || NoOpDiffCallback().areContentsTheSame(item, item))
    }
}
