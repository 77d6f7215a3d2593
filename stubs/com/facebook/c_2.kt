// Stand-in for a Facebook SDK internal task (minified c_2; the SDK is not served here): a() runs
// the task's action.
package com.facebook

class c_2(private val action: Runnable) {
    fun a() = action.run()
}
