package input

/** Told when the user submits a field (the keyboard's done key). */
fun interface SubmitListener {
    fun onClick()
}
