package app.results

import java.util.concurrent.CopyOnWriteArrayList

/** Hands a loaded list of contacts to whoever listens for it. */
class ResultDispatcher {
    fun interface Listener {
        fun onResult(contactsList: ArrayList<Any>)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) = listeners.add(listener)

    fun removeListener(listener: Listener) = listeners.remove(listener)

    fun dispatch(contactsList: ArrayList<Any>) = listeners.forEach { it.onResult(contactsList) }
}
