package trimmer

/** Told each time the user moves the trimmer's position thumb. */
fun interface ValueListener {
    fun onValueChanged(number: Number)
}
