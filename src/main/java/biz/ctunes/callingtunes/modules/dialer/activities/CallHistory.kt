package biz.ctunes.callingtunes.modules.dialer.activities

import android.os.Bundle
import base.ContextHolder

/** The calls of one number (extras NAME, NUMBER, CONTACT_ID; -1 or -404 when the number has no saved contact). */
class CallHistory : ContextHolder() {
    class Entry(val name: String, val number: String, val contactId: Int)

    var entry: Entry? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val number = intent.getStringExtra("NUMBER") ?: ""
        entry = Entry(intent.getStringExtra("NAME") ?: number, number, intent.getIntExtra("CONTACT_ID", -1))
    }
}
