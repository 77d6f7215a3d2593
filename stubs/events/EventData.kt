// Stand-in for the event payload type of the listener interface merged into androidx.room.e_2
// (its u(EventData) callback); nothing in the app sends one.
package events

class EventData
