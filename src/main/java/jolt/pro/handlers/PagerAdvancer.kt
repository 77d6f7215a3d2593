package jolt.pro.handlers

import androidx.viewpager2.widget.ViewPager2
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

class PagerAdvancer(private val pager: ViewPager2, private val activity: JoltProPackages, private val count: Int) : Runnable {
    override fun run() {
        // Moves to the next page, wrapping around after the last one
        pager.setCurrentItem((activity.pagerPosition++) % count, true)
    }
}
