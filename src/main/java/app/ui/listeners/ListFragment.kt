package app.ui.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callbacks2.TripleRunnable
import databinding.SliderBinding
import jobs.FlushRunnable

/** A slider: once laid out, the thumb's resting offset (y) and drag threshold are measured. */
open class ListFragment : Fragment() {
    @JvmField
    var y = 0f

    @JvmField
    var threshold = 0f

    /** Set by the first load (jobs.FlushRunnable mode 1), so later posts do not load again. */
    @JvmField
    var loaded = false

    private var binding: SliderBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SliderBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.post(FlushRunnable(this, 1))
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /** The first load: measures the slider once it is laid out. */
        @JvmStatic
        fun load(fragment: ListFragment) {
            val b = fragment.binding ?: return
            b.root.post(TripleRunnable(1, fragment, b.root, b))
        }
    }
}
