package com.facebook.appevents

import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

/** Runs on the favourites list; kind 2 scrolls it to the position (the top without one). */
class B_2(private val kind: Int, private val fragment: FavouritesFragment, private val position: Int?) : Runnable {
    override fun run() {
        fragment.binding.list.smoothScrollToPosition(position ?: 0)
    }
}
