// Stand-in for the Facebook SDK's GraphRequest (minified f_2; f_2.b_2 = GraphRequest.Callback with
// b = onCompleted). There is no Graph API server here: a request completes with an error response
// unless `server` is set (by a test) to answer it.
package com.facebook

import org.json.JSONObject

class f_2(val graphPath: String, val graphObject: JSONObject?, val callback: b_2?) {
    fun interface b_2 {
        fun b(response: j_2)
    }

    fun executeAsync() {
        Thread {
            val response = server?.invoke(graphPath, graphObject) ?: j_2("No Graph API server", null)
            callback?.b(response)
        }.start()
    }

    companion object {
        @JvmStatic
        var server: ((String, JSONObject?) -> j_2)? = null

        @JvmStatic
        fun newPostRequest(graphPath: String, graphObject: JSONObject?, callback: b_2?) = f_2(graphPath, graphObject, callback)
    }
}
