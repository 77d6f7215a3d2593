/*
 * Runs TriggerBasedInvalidationTracker.b on b, then calls c even when that throws.
 */
package androidx.room

import androidx.room.stub.TriggerBasedInvalidationTracker

class e0_2(
	@JvmField val b: TriggerBasedInvalidationTracker,
	@JvmField val c: () -> Unit,
) {
	suspend fun invokeSuspend() {
		try {
			TriggerBasedInvalidationTracker.b(b)
		} finally {
			c()
		}
	}
}
