package app.ui.sheets

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sheets.OptionSheet
import app.dialogs.ViewClickListener as ReminderClick3
import app.calllog.ViewClickListener as ReminderClick2
import app.ui.handlers.ViewClickListener as ReminderClick1
import app.ui.events.NotesClickListener
import app.ui.events.HomeCardClickListener
import app.listeners.MultiClickListener as ChoiceClick
import app.ui.events.ActionClickListener as FeedbackClick
import app.ui.handlers.ClickHandler as ReviewClick
import app.ui.click.ActionClickListener as AwesomeClick
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import dialogs.OptionsDialog
import options.Option
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import reminders.ReminderFragment
import testing.*

/** The sheets and dialogs, each shown on a plain screen of the app's theme. */
@RunWith(RobolectricTestRunner::class)
class SheetsTest {
    private val host: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val chosen = ArrayList<Any>()

    private fun <T : DialogFragment> T.shown(): T = also { show(this@SheetsTest.host.supportFragmentManager, "sheet"); idle() }
    private val Fragment.gone get() = !isAdded
    private fun View.find(id: Int): View = findViewById(id)

    /** F10.7: one to three stars show the sad panel, four or five the awesome one; rate opens the store, feedback the support screen. */
    @Test
    fun review() {
        val sheet = ReviewSheet().shown()
        val b = sheet.bsCategorieOptionBinding
        b.star2.tap()
        assertTrue(b.sadLayout.isShown && !b.reviewLayout.isShown)
        b.star5.tap()
        assertTrue(b.awesomeLayout.isShown && !b.sadLayout.isShown)
        AwesomeClick(sheet, 2).onClick(null)
        logged("AWESOME_EMOJI_4")
        ReviewClick(sheet, 9).onClick(b.rate)
        val store = nextIntent(host)!!
        assertEquals("market://details?id=" + app.packageName, store.dataString)
        assertEquals(0x48080000, store.flags)
        logged("LEAVE_REVIEW_CLICKED")
        ReviewSheet().shown().also { FeedbackClick(it, 9).onClick(b.interact) }
        assertEquals(ContactSupport::class.java.name, nextStarted(host))
        logged("GIVE_FEEDBK_CLICKED")
        ReviewSheet().shown().apply { bsCategorieOptionBinding.later.tap(); idle(); assertTrue(gone) }
    }

    /** F10.8: cancel closes the sheet, its button closes the screen. */
    @Test
    fun info() {
        InfoSheet().shown().apply { binding.cancel.tap(); assertTrue(gone) }
        assertFalse(host.isFinishing)
        InfoSheet().shown().binding.button.tap()
        assertTrue(host.isFinishing)
    }

    /** F10.9: files, select-all and contacts report the first, second and third choice and close; the shared listener reports the first. */
    @Test
    fun choice() {
        val sheets = List(4) { ChoiceSheet().apply { listener = object : ChoiceSheet.ChoiceListener { override fun onChosen(choice: ChoiceSheet.Choice) { chosen += choice } } }.shown() }
        sheets[0].binding.files.tap()
        sheets[1].binding.selectAll.tap()
        sheets[2].binding.contacts.tap()
        ChoiceClick(sheets[3], 9).onClick(null)
        idle()
        assertEquals(listOf(ChoiceSheet.Choice.FirstChoice, ChoiceSheet.Choice.SecondChoice, ChoiceSheet.Choice.ThirdChoice,
            ChoiceSheet.Choice.FirstChoice), chosen)
        assertTrue(sheets.all { it.gone })
    }

    /** F10.10: all / selected report their filter and close; the card listener reports selected, the notes one only closes. */
    @Test
    fun filter() {
        val listener = object : FilterSheet.FilterListener { override fun onSelected(choice: FilterSheet.FilterChoice) { chosen += choice } }
        val sheets = List(4) { FilterSheet(listener).shown() }
        sheets[0].bsCategorieOptionBinding.all.tap()
        sheets[1].bsCategorieOptionBinding.selected.tap()
        HomeCardClickListener(sheets[2], 9).onClick(host.window.decorView)
        NotesClickListener(sheets[3], 9).onClick(host.window.decorView)
        idle()
        assertEquals(listOf(FilterSheet.FilterChoice.ShowAll, FilterSheet.FilterChoice.ShowSelected, FilterSheet.FilterChoice.ShowSelected), chosen)
        assertTrue(sheets.all { it.gone })
    }

    /** F10.11, F10.12, F10.13: option taps give 1, 2 and -1; the simple sheet closes; a cancelled options dialog reports its option. */
    @Test
    fun optionsAndSimple() {
        listOf(R.id.optionFirst, R.id.optionSecond, R.id.optionNone).forEach { id ->
            OptionSheet().apply { listener = { chosen += it } }.shown().requireView().find(id).tap()
        }
        assertEquals(listOf(1, 2, -1), chosen)
        SimpleBottomSheet().shown().apply { requireView().find(R.id.simpleClose).tap(); assertTrue(gone) }
        val option = Option()
        val dialog = OptionsDialog().apply { this.option = option; listener = dialogs.OptionListener { chosen += it } }.shown()
        dialog.requireDialog().cancel()
        idle()
        assertSame(option, chosen.last())
        assertTrue(dialog.gone)
    }

    /** F10.17: "remind me" hands the button to the callback; the action and the other reminder listeners call onAction. */
    @Test
    fun reminder() {
        val calls = ArrayList<Any>()
        val sheet = ReminderFragment().apply {
            callback = object : ReminderFragment.Callback {
                override fun remindMe(view: View) { calls += view }
                override fun onAction() { calls += "action" }
            }
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, sheet).commitNow()
        sheet.binding.remindMe.tap()
        sheet.binding.action.tap()
        ReminderClick1(sheet, 2).onClick(sheet.binding.action)
        ReminderClick2(sheet, 2).onClick(null)
        ReminderClick3(sheet, 1).onClick(null)
        assertEquals(listOf(sheet.binding.remindMe, "action", "action", "action", "action"), calls)
    }

    /** F10.18: closing a call screen's option sheet tells the backgrounds screen, which forgets the chosen screen. */
    @Test
    fun callbackSheetClosed() {
        val screen = start<Backgrounds>()
        val list = screen.findViewById<RecyclerView>(R.id.configs)
        list.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        assertNotNull(screen.selectedConfig)
        val sheet = screen.supportFragmentManager.findFragmentByTag("recent_option") as CallbackFragment
        sheet.requireView().find(R.id.simpleClose).tap()
        assertNull(screen.selectedConfig)
        assertTrue(sheet.gone)
    }
}
