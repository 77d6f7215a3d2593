package dialogs

import options.Option

/** Told when an options dialog closes, with the option it was opened for. */
fun interface OptionListener {
    fun onDialogDismissed(dialogId: Option)
}
