package app.ui.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.contacts.ActionLambda
import app.contacts.PaddingLambda

/** A page whose root is a plain frame. */
class FrameBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}

private fun Fragment.frame(inflater: LayoutInflater) = FrameBinding(FrameLayout(inflater.context))

/** The navigation-bar inset, handed to [apply] as the bottom padding to use. */
private fun View.onBottomInset(apply: (Int) -> Unit) = ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
    apply(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
    insets
}

/** A page kept clear of the navigation bar: its bottom inset becomes its bottom padding (ActionLambda kind 4). */
open class InsetFragment : Fragment() {
    lateinit var binding: FrameBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        frame(inflater).also { binding = it }.root.apply { onBottomInset { ActionLambda(this@InsetFragment, 4).invoke(it) } }
}

/** A settings page kept clear of the navigation bar (PaddingLambda kind 1). */
open class SettingsFragment2 : Fragment() {
    var binding: FrameBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        frame(inflater).also { binding = it }.root.apply { onBottomInset { PaddingLambda(this@SettingsFragment2, 1).invoke(it) } }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
