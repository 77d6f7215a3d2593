package app.permissions

/** A permission a screen still needs; [type] names it (RINGER_SYSTEM, WRITE_SETTINGS, ...). */
data class PermissionItem(val type: String)
