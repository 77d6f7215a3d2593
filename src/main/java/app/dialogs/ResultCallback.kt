/*
 * Four callbacks share one Function1, chosen by the integer type, with arg1 the captured screen
 * and p1 the result passed in. Type 0 reports, as a toast, the outcome of the contacts job started
 * by ClickCallback type 0. Type 1 opens options for a tapped profile. Type 2 posts a task onto the
 * favourites list. Any other type applies a bottom padding to a bound view. Each branch casts its
 * inputs, so the caller must pair the type with matching objects.
 */
package app.dialogs

import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import app.dialer.util.isDefaultDialer
import app.options.ProfileOptionDialog
import profiles.CallProfile as Profile
import app.ui.click.ClickListenerView
import app.util.AppUtils
import biz.ctunes.ctunesdialer.fragments.ContactsFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManageProfileActivity

class ResultCallback (val arg1: Any?, i:Int) : Function1<Any?,Any?>{
    val type = i
    override fun invoke(p1: Any?): Unit {
        when(type){
            0 -> {
                val fragment = arg1 as ContactsFragment
                val resultSuccess = p1 as Boolean

                // getActivity can return null once the fragment is detached; either toast is then
                // skipped without notice.
                val context = fragment.getActivity()
                if (resultSuccess) {
                    if (context != null) {
                        AppUtils.showToast(context, fragment.getString(R.string.x_exclude_contacts_snack))
                    }
                } else {
                    if (context != null) {

                        AppUtils.showToast(context, fragment.getString(R.string.gt_perm_to_exclude_contact))
                    }
                }
            }
            1 -> {
                arg1 as ManageProfileActivity
                p1 as Profile

                // Profiles act only while the app is the default phone app: otherwise only the
                // disabled message is shown and selectedProfile is left unchanged.
                if (!arg1.isDefaultDialer()) {
                    arg1.showDisabledMessage()
                } else {
                    arg1.selectedProfile = p1
                    // Analytics runs only when the application instance is set; the options dialog
                    // opens either way.
                    val app = AppClass.instance
                    if (app != null) {
                        AppUtils.log("Analytics triggered " + "CL_PROFILE")
                        FirebaseAnalytics.getInstance(app).logEvent("CL_PROFILE", null)
                    }
                    val profileOption = ProfileOptionDialog(arg1, p1)
                    // The fragment is registered in the manager under the tag profile_option.
                    profileOption.show(arg1.supportFragmentManager, "profile_option")
                }
            }
            2 -> {
                val fragment = arg1 as FavouritesFragment
                val position = p1 as Int?

                val binding = fragment.binding
                // The task is posted to the list view's message queue rather than run immediately;
                // position may be null and is passed on as it is.
                binding.list.post(com.facebook.appevents.B_2(2, fragment, position))
            }
            else -> {
                arg1 as ClickListenerView
                p1 as Int?

                val binding = arg1.requireBinding()
                val bnView = binding.root
                // A null p1 fails here with a NullPointerException from the cast. Only the bottom
                // padding changes; for example, p1 = 48 keeps the other three sides and sets the
                // bottom to 48 pixels.
                val padding = p1 as Int
                bnView.setPadding(
                    bnView.paddingLeft,
                    bnView.paddingTop,
                    bnView.paddingRight,
                    padding
                )
            }
        }
    }
}
