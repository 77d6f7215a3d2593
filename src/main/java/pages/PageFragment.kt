package pages

import androidx.fragment.app.Fragment
import helpers.CommonHelper

/** A page of a paged screen (fields injected by AppFragmentInjector). */
class PageFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
}
