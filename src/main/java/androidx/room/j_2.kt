/*
 * Zero-argument callback keyed on a. Case 0 returns Unit, case 1 calls the contact detail
 * activity's handleCallback, and any other value inflates the speed-dial layout and builds its
 * binding.
 */
package androidx.room

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ToolbarLayoutBinding as IncludedViewBinding
import binding.ManageSpeedDialBinding
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity
import common.ServiceBindTracker as ViewFinder

class j_2(@JvmField val b: Any?, @JvmField val a: Int) : () -> Any {
	override fun invoke(): Any {
		when (a) {
			0 -> {
				return Unit
			}
			1 -> {
				val activity = b as ContactDetailActivity
				activity.handleCallback()
				return Unit
			}
			else -> {
				val activity = b as ManageSpeedDialActivity
				val view = activity.layoutInflater.inflate(2131624011, null, false)
				// Id of the view being looked up, reported if it is missing.
				var id = 2131428916
				// id always holds the id of the lookup in progress. If the second lookup fails,
				// the exception names the second view rather than the first.
				val recyclerView = ViewFinder.findChildViewById(view, 2131428916) as RecyclerView?
				if (recyclerView != null) {
					id = 2131429046
					val includedView = ViewFinder.findChildViewById(view, 2131429046)
					if (includedView != null) {
						val included = IncludedViewBinding.bind(includedView)
						// The layout's root must be a LinearLayout or this cast throws.
						return ManageSpeedDialBinding(view as LinearLayout, recyclerView, included)
					}
				}
				// Reached only when a required child view is missing.
				val resourceName = view.resources.getResourceName(id)
				throw NullPointerException("Missing required view with ID: " + resourceName)
			}
		}
	}
}
