// Stand-in for a Material time-picker internal (minified c_2, private in the served Material):
// i() runs its deferred update.
package com.google.android.material.timepicker

class c_2(private val update: Runnable) {
    fun i() = update.run()
}
