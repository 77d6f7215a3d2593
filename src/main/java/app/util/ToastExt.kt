package app.util

import android.content.Context

/** A short toast with [message]. */
fun Context.toast(message: String) = AppUtils.showToast(this, message)
