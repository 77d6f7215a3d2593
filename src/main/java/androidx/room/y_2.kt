package androidx.room

import adapter.SpeedDial
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity

// a selects the callback, b holds the object it works on: 1 is a tap on a speed-dial key.
class y_2(@JvmField val b: Any?, @JvmField val a: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        (b as ManageSpeedDialActivity).onSpeedDialClicked(p0 as SpeedDial)
        return Unit
    }
}
