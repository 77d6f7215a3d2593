/*
 * The two untyped fields mean different things depending on the constructor: a database with an
 * identity-compared set, or a task source with a context. onSuccess assumes the second form; it
 * sets the task result, then releases the context.
 */
package androidx.room

import android.content.Context
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource
import helper.ContextHelper
import result.TaskResult
import java.util.Collections
import java.util.IdentityHashMap

class i_2 : OnSuccessListener<Any?> {
	@JvmField
	val a: Any

	@JvmField
	val b: Any

	constructor(database: RoomDatabase) {
		a = database
		b = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
	}

	constructor(a: TaskCompletionSource<*>, b: Context) {
		this.a = a
		this.b = b
	}

	override fun onSuccess(o: Any?) {
		val taskResult = o as TaskResult
		(a as TaskCompletionSource<TaskResult>).setResult(taskResult)
		ContextHelper.release(b as Context)
	}
}
