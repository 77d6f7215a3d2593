package images

import com.zenvovo.phoneapp.R

/** Images the screens show before real ones are chosen. */
object ImageUrls {
    /** The sample caller photo of the previews. */
    @JvmStatic
    fun placeholder(): Int = R.drawable.avatar_placeholder
}
