// Stand-in for Firebase Performance's Timer/Timestamp (not served here): a wall-clock time in
// microseconds.
package timing

class Timestamp(val micros: Long = System.currentTimeMillis() * 1000)
