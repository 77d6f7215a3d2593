package dialogs

import androidx.fragment.app.DialogFragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** Dialogs that read the settings (fields injected by AppFragmentInjector). */
class InputDialog : DialogFragment() {
    lateinit var settings: JoltPreference
}

class OptionsDialog : DialogFragment() {
    lateinit var settings: JoltPreference
    var listener: OptionListener? = null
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
