// Stand-in for Material's clear-text end-icon delegate (minified u7.g in the app's build): i is the
// edited text field, q() refreshes the end icon after the text changed.
package u7

import android.widget.EditText

open class g_2(@JvmField var i: EditText?) {
    open fun q() {
        i?.refreshDrawableState()
    }
}
