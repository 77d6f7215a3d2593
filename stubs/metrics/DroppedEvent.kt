// Stand-in for the data-transport dropped-event reasons (not served here).
package metrics

class DroppedEvent {
    enum class Reason { MESSAGE_TOO_OLD }
}
