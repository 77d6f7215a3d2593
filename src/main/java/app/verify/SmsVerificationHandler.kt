/*
 * One class implements four callback interfaces. e delegates JSON reading to b_2.b, apply casts
 * its input to i_2 and returns m(), and a and onFailure ignore their arguments.
 */
package app.verify

import android.util.JsonReader
import B5.g_2
import G8.k_2
import com.google.android.gms.tasks.OnFailureListener
import app.verify.b_2
import s9.i_2
import y8.f_2

class SmsVerificationHandler : b_2.a_2, k_2, g_2, OnFailureListener {

    override fun e(reader: JsonReader): Any? = b_2.b(reader)
    override fun apply(input: Any?): Any? = (input as i_2).m()
    override fun a(value: f_2) = Unit
    override fun onFailure(exception: Exception) = Unit
}
