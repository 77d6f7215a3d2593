// Stand-in for media3-ui's internal PlayerControlView settings popup (minified c_2) and its row
// holders / adapters f_2, b_2, a_2, i_2, which the served media3-ui keeps private: shapes only.
package androidx.media3.ui

import android.content.res.Resources
import android.view.View
import android.widget.PopupWindow
import androidx.media3.common.Player

class c_2(@JvmField val resources: Resources, @JvmField val S: PopupWindow) {
    /** The settings button the sub-menus drop down from. */
    @JvmField var k0: View? = null
    @JvmField var R0: Player? = null
    /** The playback-speed and audio-track sub-menus. */
    @JvmField var L: Any? = null
    @JvmField var Q: Any? = null
    @JvmField val H = b_2()

    /** Shows the settings popup under [anchor] for the chosen sub-menu. */
    fun e(adapter: Any?, anchor: View?) {
        if (adapter != null && anchor != null) S.showAsDropDown(anchor)
    }

    /** A settings row at [position]. */
    class f_2(@JvmField val `this$0`: c_2, private val position: Int) {
        fun f(): Int = position
    }

    /** The main settings rows; [e] holds their sub-texts (speed, audio track). */
    class b_2 {
        @JvmField val e = arrayOf("", "")
    }

    /** The audio-track sub-menu. */
    class a_2(@JvmField val `this$0$`: c_2)

    /** The text-track sub-menu. */
    class i_2(@JvmField val `this$0$`: c_2)
}
