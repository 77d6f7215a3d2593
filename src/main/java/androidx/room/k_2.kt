/*
 * Zero-argument callback keyed on a. Case 0 returns Unit, case 1 builds a SpeedDialAdapter given
 * y_2 of kind 1, and any other value reloads the assigned-contacts screen.
 */
package androidx.room

import adapter.SpeedDialAdapter
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts

class k_2(@JvmField val b: Any?, @JvmField val a: Int) : () -> Any {
	override fun invoke(): Any {
		when (a) {
			0 -> {
				return Unit
			}
			1 -> {
				val activity = b as ManageSpeedDialActivity
				return SpeedDialAdapter(activity, y_2(activity, 1))
			}
			else -> {
				val activity = b as ViewAllAssignedContacts
				activity.reload()
				return Unit
			}
		}
	}
}
