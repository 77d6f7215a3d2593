package Hf

import android.util.Log

/** The app's log: a_2.a.b(message, args) writes a debug line (args fill the message's %s). */
class a_2 {
    companion object a {
        @JvmStatic
        fun b(message: String, vararg args: Any?) {
            Log.d("PhoneApp", if (args.isEmpty()) message else message.format(*args))
        }
    }
}
