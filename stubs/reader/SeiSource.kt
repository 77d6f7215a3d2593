// Stand-in for media3's SeiReader track outputs (not a served API).
package reader

class SeiSource(@JvmField val outputs: Array<Any?> = emptyArray())
