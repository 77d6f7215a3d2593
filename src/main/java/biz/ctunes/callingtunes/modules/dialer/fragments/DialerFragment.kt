package biz.ctunes.callingtunes.modules.dialer.fragments

import android.os.Bundle
import android.telecom.PhoneAccountHandle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.callbacks3.ActionClickListener
import app.callbacks3.DialerCallbackDispatcher
import app.callbacks3.ItemClickListener
import app.callbacks3.PhoneAccountClickListener
import app.callbacks3.ProfileCallbackDispatcher
import app.dialer.util.getPhoneAccounts
import app.ui.events.MultiClickListener
import app.dialer.util.isDefaultDialer
import app.dialer.util.placeCall
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import helpers.CommonHelper
import telecom.TelecomHelper
import viewmodel.DialerViewModel

/**
 * The keypad tab: digits go into numberInput, the call button calls with the default or chosen
 * account, and with two SIMs a button per SIM calls with that one.
 */
class DialerFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var settings: JoltPreference
    lateinit var telecomHelper: TelecomHelper

    class Binding(root: View) {
        val numberInput: EditText = root.findViewById(R.id.numberInput)
        val search: View = root.findViewById(R.id.keypadSearch)
        val call: View = root.findViewById(R.id.keypadCall)
        val simRow: View = root.findViewById(R.id.simRow)
        val sim1: View = root.findViewById(R.id.sim1)
        val sim2: View = root.findViewById(R.id.sim2)
    }

    lateinit var binding: Binding
    private val dialerViewModel: DialerViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dialer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        binding.numberInput.showSoftInputOnFocus = false
        for (id in KEYS) {
            val key = view.findViewById<Button>(id)
            key.setOnClickListener {
                val input = binding.numberInput
                input.text.insert(input.selectionStart.coerceAtLeast(0), key.text)
                updateSearch(input.text.toString())
            }
        }
        binding.search.setOnClickListener(ActionClickListener(this, 0))
        view.findViewById<View>(R.id.backspace).setOnClickListener(MultiClickListener(this, 1))
        binding.call.setOnClickListener { onCallClick() }
        val accounts = requireContext().getPhoneAccounts().map { it.handle }
        binding.simRow.visibility = if (accounts.size > 1) View.VISIBLE else View.GONE
        binding.sim1.setOnClickListener(ItemClickListener(0, this, accounts))
        binding.sim2.setOnClickListener(PhoneAccountClickListener(0, this, accounts))
        if (!requireContext().isDefaultDialer() && !remindedLately()) showDialog(DialerCallbackDispatcher(this, 0))
    }

    /** The dialled number goes to the main screen's search, which filters the lists by it. */
    fun updateSearch(text: String) = dialerViewModel.setSearchQuery(text, true)

    /** Calls the typed number; with no calling account the "not enabled" dialog explains why not. */
    fun onCallClick() {
        val number = binding.numberInput.text.toString()
        if (number.isBlank()) return
        if (requireContext().getPhoneAccounts().isEmpty()) showDialog(ProfileCallbackDispatcher(this, 0))
        else requireActivity().placeCall(number)
    }

    fun callWithAccount(handle: PhoneAccountHandle) = requireActivity().placeCall(binding.numberInput.text.toString(), handle)

    private fun remindedLately() =
        System.currentTimeMillis() - settings.inner.getLong(REMIND_LATER_KEY, 0L) < 24 * 60 * 60 * 1000L

    private fun showDialog(fill: (Any?) -> Any?) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        fill(builder)
        builder.show()
    }

    companion object {
        /** When the user last chose "remind me later" on the default-dialer reminder. */
        const val REMIND_LATER_KEY = "REMIND_LATER_JOLT_PERMISSION"
        private val KEYS = intArrayOf(
            R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5,
            R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.keyStar, R.id.keyHash
        )
    }
}
