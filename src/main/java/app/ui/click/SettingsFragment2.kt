package app.ui.click

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import profiles.CallProfile

/** A settings row acting for one call profile: the screen that owns it and the actions (bit flags) it offers. */
class ProfileHolder(@JvmField val owner: Any, @JvmField val profile: CallProfile, private val actions: Int) {
    fun canHandle(action: Int): Boolean = actions and action != 0
}

/** Settings whose profile rows need the call permissions before they can manage calls. */
class SettingsFragment2 : Fragment() {
    /** The row being set up (a [ProfileHolder]). */
    var holder: Any? = null
    private val requested = HashSet<Int>()

    /** A row asked to manage calls: the call permissions are requested (request code 9). */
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
