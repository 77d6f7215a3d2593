// Stand-in for the tap-target tutorial library (a sequence of view targets; its listener and
// target types are r5.d_2.b_2 / r5.c_2): each step shows its title and text in a dialog, one
// after another; cancelling a step (outside tap) tells the listener and goes on when asked to.
package tutorial

import android.app.Activity
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.LinkedList
import java.util.Queue

open class ViewTutorialStep(val view: View?, val title: String, val description: String) : r5.c_2() {
    var transparentTarget = false
}

class TutorialSequence(private val activity: Activity) {
    val steps: Queue<ViewTutorialStep> = LinkedList()
    var listener: r5.d_2.b_2? = null
    var continueOnCancel = false
    var dismissOnOutsideTap = false
    var active = false

    fun showNext() {
        val step = steps.poll()
        if (step == null) {
            active = false
            listener?.b()
            return
        }
        MaterialAlertDialogBuilder(activity).setTitle(step.title).setMessage(step.description)
            .setPositiveButton(android.R.string.ok) { _, _ -> showNext() }
            .setCancelable(dismissOnOutsideTap)
            .setOnCancelListener {
                listener?.a(step)
                if (continueOnCancel) showNext() else active = false
            }
            .show()
    }
}
