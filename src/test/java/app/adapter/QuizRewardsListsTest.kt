package app.adapter

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RewardsItemBinding
import com.zenvovo.phoneapp.data.model.QuizGame
import com.zenvovo.phoneapp.data.model.Rewards
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.app
import testing.idle
import testing.row
import testing.tap

/** The quiz and rewards lists; no screen of the app shows them, so they are driven through their own calls. */
@RunWith(RobolectricTestRunner::class)
class QuizRewardsListsTest {
    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(app).apply {
        layoutManager = LinearLayoutManager(app)
        this.adapter = adapter
        FrameLayout(app).addView(this)
    }

    /** F07.63: a tapped game is handed on. */
    @Test
    fun quizGames() {
        val tapped = ArrayList<QuizGame>()
        val adapter = QuizGameAdapter(app) { tapped += it }
        val games = listOf(QuizGame("q1", "https://img/q1.png"), QuizGame("q2", null))
        adapter.submitList(games)
        idle()
        list(adapter).row(1).tap()
        assertEquals(listOf(games[1]), tapped)
    }

    /** F07.64: rows show title, description and downloads; the button hands the reward on; rows match by id. */
    @Test
    fun rewards() {
        val tapped = ArrayList<Rewards>()
        val adapter = RewardsAdapter { tapped += it }
        adapter.submitList(listOf(Rewards("r1", "Gold", "Ad free", 25)))
        idle()
        val list = list(adapter)
        val row = RewardsItemBinding.bind(list.row(0))
        assertEquals(listOf("Gold", "Ad free", "25"), listOf(row.title, row.description, row.downloads).map { it.text.toString() })
        row.button.tap()
        assertEquals("r1", tapped.single().id)
        val same = RewardsDiffCallback()
        assertEquals(listOf(true, false), listOf(same.areItemsTheSame(tapped[0], tapped[0].copy(title = "New")), same.areContentsTheSame(tapped[0], tapped[0].copy(title = "New"))))
    }
}
