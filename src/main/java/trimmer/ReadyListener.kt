package trimmer

/** Told when the trimmer's video is loaded and can be played. */
fun interface ReadyListener {
    fun onVideoReady()
}
