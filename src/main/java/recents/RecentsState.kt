package recents

/** What happens on the recents list. */
sealed class RecentsState {
    sealed class Clicked : RecentsState() {
        /** The row at [position] was tapped (its view must be redrawn). */
        data class Item(val position: Int) : Clicked()
    }
}
