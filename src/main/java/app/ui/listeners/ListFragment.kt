package app.ui.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callbacks2.TripleRunnable
import databinding.SliderBinding

/** A slider: once laid out, the thumb's resting offset (y) and drag threshold are measured. */
open class ListFragment : Fragment() {
    @JvmField
    var y = 0f

    @JvmField
    var threshold = 0f

    private var binding: SliderBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SliderBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        view.post(TripleRunnable(1, this, b.root, b))
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
