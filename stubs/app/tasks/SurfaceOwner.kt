// Stand-in for media3's spherical GL surface view internals (its surface holder, merged into
// app/tasks/TaskRunnable.kt kind 0): shapes only.
package app.tasks

import android.graphics.SurfaceTexture
import android.view.Surface

class SurfaceOwner {
    fun interface SurfaceListener {
        fun onSurfaceDestroyed()
    }

    @JvmField var surface: Surface? = null
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField val surfaceListeners = java.util.concurrent.CopyOnWriteArrayList<SurfaceListener>()
}
