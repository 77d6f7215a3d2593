package dialer.favourites.actions

import androidx.fragment.app.Fragment
import helpers.CommonHelper
import telecom.TelecomHelper

/** A favourite's actions (fields injected by AppFragmentInjector). */
class FavouriteActionsFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
}
