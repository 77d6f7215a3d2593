package com.zenvovo.phoneapp.modules.dialer.fragments

import androidx.fragment.app.Fragment

/** The favourites tab of the main screen. */
class FavouritesFragment : Fragment()
