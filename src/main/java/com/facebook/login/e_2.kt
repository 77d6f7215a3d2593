package com.facebook.login

import calllog.CallLogCache
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/** Start-up warm-up posted once per process: reads the call log into its cache off the main thread. */
class e_2(private val activity: DialerActivityv2, private val kind: Int) : Runnable {
    override fun run() {
        val context = activity.applicationContext
        Thread {
            CallLogCache.get(context)
            DialerActivityv2.sInitialized = true
        }.start()
    }
}
