/*
 * Uses a bare FrameLayout as this fragment's view and exposes it through a ViewBinding. The bottom
 * system-bar inset goes to ResultCallback kind 3 each time insets are applied.
 */
package app.ui.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.dialogs.ResultCallback
import androidx.viewbinding.ViewBinding

/** A screen part whose content sits in a plain frame; its bottom padding follows the window insets. */
open class ClickListenerView : Fragment() {
    private var binding: ViewBinding? = null

    /**
     * Throws if called before onCreateView has stored the binding.
     */
    fun requireBinding(): ViewBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        // ViewBinding has the single method getRoot, so this lambda always returns the frame.
        binding = ViewBinding { frame }
        // Uses systemBars, not only navigationBars. A new ResultCallback is made on each insets
        // pass.
        ViewCompat.setOnApplyWindowInsetsListener(frame) { _, insets ->
            ResultCallback(this, 3).invoke(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            // Returned unconsumed, so the frame's children still see the insets.
            insets
        }
        return frame
    }
}
