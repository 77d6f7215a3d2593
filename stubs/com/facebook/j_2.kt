// Stand-in for the Facebook SDK's GraphResponse (minified j_2): c = error, d = jsonObject.
package com.facebook

import org.json.JSONObject

class j_2(@JvmField val c: String?, @JvmField val d: JSONObject?)
