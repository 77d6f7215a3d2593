// Stand-in for Firestore's Query (minified c_2; Firestore is not served here).
package com.google.firebase.firestore

class c_2(@JvmField val a: Any?, @JvmField val b: Any?)
