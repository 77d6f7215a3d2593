/*
 * Runs one of three callbacks chosen by kind, casting owner and value to the types that branch
 * expects. Kind 0 installs or diff-updates the call-history list adapter and rebuilds its
 * sticky-header decoration. Kind 1 toggles dialer visibility for certain call-screen menu states.
 * Any other kind handles an app-icon pick and gates some icons behind a purchase check.
 */
package app.calllog

import androidx.recyclerview.widget.DiffUtil
import app.adapter.AppIconAdapter
import app.callbacks.Analytics
import app.calllog.adapter.CallLogAdapter
import app.calllog.adapter.CallLogDiffCallback
import app.calllog.decoration.StickyHeaderDecoration
import app.calllog.model.CallRecord
import app.ui.icons.IconsUtils
import app.ui.icons.ProIcons
import app.util.AppUtils
import base.ContextHolder
import biz.ctunes.callingtunes.modules.dialer.activities.CallHistory
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppIcon
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import app.ui.sheets.ProPurchaseSheet

class CallLogActionLambda(
    val owner: ContextHolder?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Each branch returns Unit, and a wrong owner or value type for the kind throws
     * ClassCastException at the cast.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = owner as CallHistory
                val list = value as ArrayList<CallRecord?>?
                val requestId = CallHistory.REQUEST_ID

                // The first delivery builds the adapter from a copy of the list plus the activity
                // record's name and number, and later deliveries take the else branch.
                if (activity.adapter == null) {
                    val adapter: CallLogAdapter? = if (list != null) {
                        val copy = ArrayList(list.toList())
                        val name = activity.record?.name!!
                        val number = activity.record?.number!!
                        CallLogAdapter(copy, activity, activity, name, number)
                    } else {
                        null
                    }
                    adapter!!
                    activity.adapter = adapter
                    activity.binding.recyclerView.adapter = adapter
                } else {
                    val existing = activity.adapter!!
                    val incoming = list!!
                    val copy = ArrayList(incoming.toList())
                    // The diff is computed against the adapter's current items before they are
                    // replaced and is then dispatched, so the RecyclerView updates only the rows
                    // that changed.
                    val diff = DiffUtil.calculateDiff(
                        CallLogDiffCallback(existing, copy)
                    )
                    existing.items = copy
                    diff.dispatchUpdatesTo(existing)
                }

                // Existing decorations are removed first so that repeated deliveries do not stack
                // sticky headers.
                while (activity.binding.recyclerView.itemDecorationCount > 0) {
                    activity.binding.recyclerView.removeItemDecorationAt(0)
                }

                val decoration = StickyHeaderDecoration(activity.adapter)
                activity.binding.recyclerView.addItemDecoration(decoration)
                // A new observer bound to the new decoration is registered on each delivery.
                activity.adapter?.registerAdapterDataObserver(StickyHeaderObserver(decoration))
                return Unit
            }

            1 -> {
                val activity = owner as DialerActivityv2
                val flag = value as Boolean
                val sInitialized = DialerActivityv2.sInitialized
                // Visibility is set to the inverse of the flag only when the current menu id is
                // one of the four listed destinations, and other states leave it unchanged.
                val state = activity.callScreenViewModel().currentState()?.menuId
                if ((state == R.id.cannedMSG) || (state == R.id.callScreen) || (state == R.id.onGoingCallFrag) || (state == R.id.frag_notes_view)) {
                    activity.updateVisibility(!flag)
                }
                return Unit
            }

            else -> {
                val activity = owner as AppIconActivity
                val icon = value as AppIcon
                val requestCode = AppIconActivity.REQUEST_CODE
                // Icons whose id is in ProIcons.ids are selected directly, and for any other icon
                // the stored purchase preference decides.
                if (!ProIcons.ids.contains(icon.id)) {
                    val isPremium = AppClass.instance?.let {
                        AppUtils.getPreferences(it)
                    }?.getString(
                        "is_user_purchased",
                        ""
                    )
                    // When the preferences object is missing or the stored value is absent or
                    // empty, the code logs an event and shows the purchase sheet. It then
                    // resubmits freshly loaded icons to the adapter instead of selecting the icon.
                    if (isPremium.isNullOrEmpty()) {
                        Analytics.logEvent("APP_ICON_PRO_NEEDED", 2)
                        ProPurchaseSheet.newInstance(
                            msg = activity.getString(R.string.stringPremiumPackNeeded),
                            promo = ""
                        ).show(
                            activity.supportFragmentManager, "getPro"
                        )
                        (activity.iconAdapter.value as AppIconAdapter).submitList(IconsUtils.loadIcons(activity))
                    } else {
                        activity.selectIcon(icon)
                    }
                } else {
                    activity.selectIcon(icon)
                }
                return Unit
            }
        }
    }
}
