package fragments

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.actions2.AdsLoaderLambda

/** A fragment whose [insetView] takes the top window inset as padding (AdsLoaderLambda kind 1). */
open class InsetFragment : Fragment() {
    var insetView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            AdsLoaderLambda(this, 1).invoke(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            insets
        }
    }
}
