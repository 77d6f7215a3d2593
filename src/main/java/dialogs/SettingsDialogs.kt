package dialogs

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import app.callbacks.DelegatingCallback
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Dialogs that read the settings (fields injected by AppFragmentInjector). */
class InputDialog : DialogFragment() {
    lateinit var settings: JoltPreference
}

class OptionsDialog : DialogFragment() {
    lateinit var settings: JoltPreference
    var listener: OptionListener? = null

    /** The option the dialog was opened for, handed to [listener] when the user dismisses it. */
    var option = options.Option()

    override fun onCancel(dialog: DialogInterface) = DelegatingCallback(this, 0).onDialogDismissed(option)
}

class PreviewDialog : DialogFragment() {
    lateinit var settings: JoltPreference
}

class DetailsDialog : DialogFragment() {
    lateinit var settings: JoltPreference
}

class InfoDialog : DialogFragment() {
    lateinit var settings: JoltPreference
}

class ActionDialog : DialogFragment() {
    lateinit var settings: JoltPreference
}

class ChoiceDialog : DialogFragment() {
    lateinit var settings: JoltPreference
}
