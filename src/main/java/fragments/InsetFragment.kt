package fragments

import android.view.View
import androidx.fragment.app.Fragment

/** A fragment whose [insetView] takes the top window inset as padding. */
open class InsetFragment : Fragment() {
    var insetView: View? = null
}
