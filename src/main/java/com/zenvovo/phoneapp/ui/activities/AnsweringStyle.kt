/*
 * Shows a list of answering styles and saves the picked one's key under ans_style in the default
 * prefs. MainCallActivity reads that key when a call rings and uses the swipe answer screen for
 * AS_SWIPE; any other value gets the button answer screen.
 */
package com.zenvovo.phoneapp.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AnswerStyleAdapter
import app.util.defaultPrefs
import com.zenvovo.phoneapp.R

/** Lists the answering styles; picking one stores its key under ans_style. */
class AnsweringStyle : AppCompatActivity() {
    data class Style(val title: String, val description: String)

    /**
     * keys and titles are parallel lists, so position n in the list saves keys[n]; for example,
     * position 4 saves "AS_SWIPE".
     */
    private val keys = listOf("AS_MATERIAL_3", "AS_DEFAULT", "AS_GOOGLE_L", "AS_SIMPLE_YOU", "AS_SWIPE",
        "AS_ASUS", "AS_SAMSUNG", "AS_HUAWEI", "AS_IPHONE")
    private val titles = intArrayOf(R.string.as_material_3, R.string.as_default, R.string.as_google_l,
        R.string.as_simple_you, R.string.as_swipe, R.string.as_asus, R.string.as_samsung, R.string.as_huawei, R.string.as_iphone)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        /**
         * Every style is given an empty description.
         */
        list.adapter = AnswerStyleAdapter(titles.map { Style(getString(it), "") }, this) { _, position ->
            defaultPrefs().edit().putString("ans_style", keys[position]).apply()
            // Every row is redrawn after the choice is saved.
            list.adapter?.notifyDataSetChanged()
        }
        setContentView(list)
    }
}
