package app.ui.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.ui.handlers.ClickActionHandler
import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.R

/** Sheet where the user writes the call status (an emoji and a line) that callers see. */
class StatusFragment : BaseBottomSheetFragment() {
    class Binding(root: View) {
        val emoji: EditText = root.findViewById(R.id.statusEmojiInput)
        val status: EditText = root.findViewById(R.id.statusInput)
        val update: View = root.findViewById(R.id.statusUpdate)
        val progress: View = root.findViewById(R.id.statusProgress)
    }

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSheet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.status_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        binding.update.setOnClickListener(ClickActionHandler(this, 4))
    }

    /** While the status is being published the button is disabled and progress shows. */
    fun setLoading(loading: Boolean) {
        binding.update.isEnabled = !loading
        binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
