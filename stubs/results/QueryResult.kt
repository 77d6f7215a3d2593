// Stand-in for a Firestore QuerySnapshot (not served here).
package results

import com.google.firebase.firestore.c_2
import views.ResultView

class QueryResult(@JvmField val query: c_2, @JvmField val view: ResultView, @JvmField val firestore: Any?)
