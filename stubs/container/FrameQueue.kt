// Stand-in for media3's SEI frame queue listener (not a served API).
package container

import common.DataBuffer

class FrameQueue {
    fun interface FrameListener {
        fun onFrameRendered(x: Long, w: DataBuffer)
    }
}
