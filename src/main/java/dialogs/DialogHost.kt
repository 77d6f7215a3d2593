package dialogs

import androidx.appcompat.app.AlertDialog

/** A screen that keeps the dialog it shows, so that it can close it later. */
interface DialogHost {
    var alertDialog: AlertDialog?
}
