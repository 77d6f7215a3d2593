// Stand-in for media3's ParsableByteArray (not a served API).
package common

class DataBuffer(@JvmField val data: ByteArray = ByteArray(0))
