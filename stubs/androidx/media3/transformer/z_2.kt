// Stand-in for media3-transformer internals under minified names (the library holds them under
// other names): a sequence asset loader that loops its items (z_2, its runnables d_2 and c_2)
// and its item type n_2, as jobs/ExportRunnable, FlushRunnable and RetryRunnable read them.
package androidx.media3.transformer

import android.graphics.Bitmap
import android.os.Looper

class n_2

class z_2(@JvmField var a: Items, @JvmField var e: LoaderFactory, @JvmField var p: Loader) {
    class Items(private val list: List<n_2>) {
        val count: Int get() = list.size
        fun get(index: Int): n_2 = list[index]
    }

    interface Loader {
        fun start()
        fun release()
    }

    fun interface LoaderFactory {
        fun a(item: n_2, looper: Looper, listener: z_2, f: Any?): Loader
    }

    @JvmField var f: Any? = null
    @JvmField var x = false
    @JvmField var z = 0L
    @JvmField var n = false
    @JvmField var o = 0
    @JvmField var t = 0
    var error: ExportException? = null
    var lastFrame: Bitmap? = null
    var ended = false

    fun h() {
        ended = true
    }

    fun b(exception: ExportException) {
        error = exception
    }

    fun i(bitmap: Bitmap) {
        lastFrame = bitmap
    }

    inner class d_2 {
        @JvmField var c = 0L
        val `this$0`: z_2 get() = this@z_2
    }

    inner class c_2 {
        fun a() {
            p.start()
        }
    }
}
