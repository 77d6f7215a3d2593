/*
 * Runs one of four jobs picked by kind, casting target to the type that job needs, so a target of
 * the wrong type for its kind throws ClassCastException. Kind 0 tears down a surface, kind 1 runs
 * a deferred load, kind 2 mirrors a host's checked state onto two controls, and any other kind
 * refreshes a list.
 */
package app.tasks

import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import ui.DeferredLoader
import widgets.ToggleHost

class TaskRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as SurfaceOwner
                val surface = owner.surface
                // Listeners hear of the destruction only when a surface exists, but the texture is
                // released either way.
                if (surface != null) {
                    for (listener in owner.surfaceListeners) {
                        listener.onSurfaceDestroyed()
                    }
                }
                owner.surfaceTexture?.release()
                surface?.release()
                owner.surfaceTexture = null
                owner.surface = null
            }
            1 -> {
                val loader = target as DeferredLoader
                // Runs the deferred load only once
                if (!loader.isLoaded) {
                    loader.isLoaded = true
                    loader.load()
                }
            }
            2 -> {
                val host = target as ToggleHost
                val controls = host.controls
                val checked = host.isChecked
                controls.primary.setChecked(checked)
                controls.secondary.setChecked(checked)
            }
            else -> {
                val background = target as AssignContactsBackground
                background.refreshList()
            }
        }
    }
}
