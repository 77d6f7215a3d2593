// Stand-in for Firebase Performance's AppStartTrace (Performance is not served here): holds the
// transport that app-start metrics are logged to.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.transport.TransportManager

class AppStartTrace(@JvmField val transportManager: TransportManager)
