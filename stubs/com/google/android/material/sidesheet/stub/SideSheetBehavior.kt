// Stand-in for Material's SideSheetBehavior settling internals (private in the library) as
// jobs/FlushRunnable mode 2 reads them under minified names: the behavior's drag helper (i),
// state (h), setStateInternal (s) and its state-settling tracker (c_2).
package com.google.android.material.sidesheet.stub

import android.view.View

class SideSheetBehavior<V : View> {
    fun interface DragHelper {
        fun isSettling(): Boolean
    }

    @JvmField var i: DragHelper? = null
    @JvmField var h = 0

    fun s(state: Int) {
        h = state
    }

    inner class c_2 {
        @JvmField var a = 0
        @JvmField var b = false

        val `this$0`: SideSheetBehavior<V> get() = this@SideSheetBehavior

        fun a(state: Int) {
            a = state
            b = true
        }
    }
}
