package Hf

import android.util.Log

/** The app's log: a_2.a.b(message) writes a debug line. */
class a_2 {
    companion object a {
        @JvmStatic
        fun b(message: String) {
            Log.d("PhoneApp", message)
        }
    }
}
