package app.ui.click

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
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

    /** The profile row being set up (a [ProfileHolder]). */
    var holder: Any? = null
    private val requested = HashSet<Int>()

    /** A profile row asked to manage calls: the call permissions are requested (request code 9). */
    fun handleClick() {
        setPermissionRequested(PERMISSION_REQUEST, true)
        requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS), PERMISSION_REQUEST)
    }

    fun setPermissionRequested(code: Int, asked: Boolean) {
        if (asked) requested.add(code) else requested.remove(code)
    }

    /** Whether request [code] was made and its permissions are now held. */
    fun isGranted(code: Int): Boolean = code in requested &&
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED

    companion object {
        const val PERMISSION_REQUEST = 9
    }
}
