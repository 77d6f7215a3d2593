package com.zenvovo.phoneapp.ui.activities.backup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import helpers.BackupHelper
import ka.BackupState

/** The backup screen's state: the outcome of the last backup. */
class BackupViewModel(application: Application) : AndroidViewModel(application) {
    val status = MutableLiveData<BackupState?>()

    /** Reads the stored outcome again. */
    fun refresh() {
        status.value = BackupHelper(getApplication()).getBackupState()
    }
}
