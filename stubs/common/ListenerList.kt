// Stand-in for media3's ListenerSet as merged into package common (not a served API): an event
// delivered to each listener.
package common

class ListenerList {
    fun interface Event {
        fun invoke(listener: Any?)
    }
}
