package app.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.dialer.util.openSmsApp
import app.util.AppUtils
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment

/** The "Phone and SMS" / "Only SMS" choice for a recent number: the phone app with it, or the SMS app. */
class RecentNumberClickListener(private val fragment: RecentTabFragment, private val number: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = fragment.requireContext()
        if (which == 0) {
            try {
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
            } catch (e: Exception) {
                AppUtils.showToast(context, context.getString(com.zenvovo.phoneapp.R.string.no_app_found))
            }
        } else {
            context.openSmsApp(number)
        }
    }
}
