/*
 * Wraps a non-null Bitmap as a Glide Resource tied to a BitmapPool. The size is the bitmap's byte
 * count, initialize prepares the bitmap for drawing, and recycle gives it back to the pool for
 * reuse.
 */
package app.bitmap

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.Initializable
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.util.Util

/**
 * Wraps a Bitmap with a [com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool].
 */
class BitmapResource(bitmap: Bitmap?, bitmapPool: BitmapPool?) : Resource<Bitmap>, Initializable {
    @JvmField
    val bitmap: Bitmap = bitmap ?: throw NullPointerException("Bitmap must not be null")

    @JvmField
    val bitmapPool: BitmapPool = bitmapPool ?: throw NullPointerException("BitmapPool must not be null")

    override fun getSize(): Int = Util.getBitmapByteSize(bitmap)

    override fun getResourceClass(): Class<Bitmap> = Bitmap::class.java



    override fun recycle() {
        bitmapPool.put(bitmap)
    }

    override fun initialize() {
        bitmap.prepareToDraw()
    }

    override fun get(): Bitmap = bitmap

    companion object {
        @JvmStatic
        fun wrap(bitmap: Bitmap?, bitmapPool: BitmapPool?): BitmapResource? = bitmap?.let { BitmapResource(it, bitmapPool) }
    }
}
