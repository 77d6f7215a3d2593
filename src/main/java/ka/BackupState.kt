package ka

/** The outcome of the last Drive backup: whether it worked, its message, and when it ran. */
data class BackupState(
    var isSuccess: Boolean = false,
    var message: String = "",
    var time: Long = System.currentTimeMillis(),
)
