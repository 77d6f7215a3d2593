package permissions

/** The runtime permissions the dialer needs before its lists can load. */
object RequiredPermissions {
    @JvmField
    val ALL: List<String> = listOf(
        "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
        "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
        "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
    )
}
