// Stand-in for a library callback that receives a result map (merged into
// app/ui/callbacks/DialogClickHandler.kt kind 0; F11.31, forwarders only): shape only.
package app.ui.callbacks

fun interface MapResultHandler {
    fun onResult(result: HashMap<*, *>)
}
