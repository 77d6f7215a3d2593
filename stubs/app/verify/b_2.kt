// Stand-in for a library JSON reader merged into app.verify (the library is not served here);
// only its shape is kept: a parser interface and the static entry that reads one string value.
package app.verify

import android.util.JsonReader

class b_2 {
    interface a_2 {
        fun e(reader: JsonReader): Any?
    }

    companion object {
        @JvmStatic
        fun b(reader: JsonReader): Any? = reader.nextString()
    }
}
