// Stand-in for the Firestore stream timer task merged under this name (Firestore is not served
// here): runs nothing but keeps its target and kind.
package dispatch

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    var runs = 0

    override fun run() {
        runs++
    }
}
