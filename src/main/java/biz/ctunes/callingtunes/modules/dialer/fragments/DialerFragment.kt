package biz.ctunes.callingtunes.modules.dialer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.events.MultiClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import telecom.TelecomHelper
import viewmodel.DialerViewModel

/** The keypad tab of the main screen. */
class DialerFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var settings: JoltPreference
    lateinit var telecomHelper: TelecomHelper

    class Binding(root: View) {
        val numberInput: EditText = root.findViewById(R.id.numberInput)
        val backspace: View = root.findViewById(R.id.backspace)
    }

    lateinit var binding: Binding
    private val dialerViewModel: DialerViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dialer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        binding.backspace.setOnClickListener(MultiClickListener(this, 1))
    }

    /** The typed number is the main screen's search query: the lists follow it. */
    fun updateSearch(text: String) = dialerViewModel.setSearchQuery(text, true)
}
