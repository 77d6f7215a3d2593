/*
 * Inflates five settings-style screens, each a LinearLayout with an included toolbar plus a few
 * required views. Every inflate follows the same steps: inflate with no parent, cast the root,
 * bind the toolbar through ToolbarLayoutBinding, then find each remaining view by id through need.
 * need throws when a layout lacks one. None of these bindings attaches listeners or sets any
 * state.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenvovo.phoneapp.R

/**
 * A file-private copy of the lookup in CallButtonsBindings; private top-level functions are
 * separate per file, so changing the message here does not change the other.
 */
private fun <T : View> View.need(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** Binding of layout activity_troubleshoot. */
class TroubleshootBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarLayoutBinding,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TroubleshootBinding {
            // Passing null as parent means the root has no parent until the caller sets it as
            // content or adds it somewhere.
            val root = inflater.inflate(R.layout.activity_troubleshoot, null, false) as LinearLayout
            // The toolbar is found by its include id and bound as its own binding before
            // recyclerView is looked up.
            return TroubleshootBinding(root, ToolbarLayoutBinding.bind(root.need(R.id.toolbarLayout)), root.need(R.id.recyclerView))
        }
    }
}

/** Binding of layout activity_voicemail_setting. */
class VoicemailSettingBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarLayoutBinding,
    @JvmField val switchVoicemail: SwitchMaterial,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoicemailSettingBinding {
            val root = inflater.inflate(R.layout.activity_voicemail_setting, null, false) as LinearLayout
            // Arguments are evaluated left to right, so if both ids are missing the error names
            // toolbarLayout.
            return VoicemailSettingBinding(root, ToolbarLayoutBinding.bind(root.need(R.id.toolbarLayout)), root.need(R.id.switchVoicemail))
        }
    }
}

/** Binding of layout activity_subscriptions. */
class SubscriptionsBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarLayoutBinding,
    @JvmField val container: LinearLayout,
    @JvmField val errorText: TextView,
    @JvmField val purchasesLayout: LinearLayout,
    @JvmField val purchaseButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SubscriptionsBinding {
            val root = inflater.inflate(R.layout.activity_subscriptions, null, false) as LinearLayout
            // Five child views are needed besides the toolbar; each must exist in
            // activity_subscriptions or inflate throws NullPointerException.
            return SubscriptionsBinding(root, ToolbarLayoutBinding.bind(root.need(R.id.toolbarLayout)), root.need(R.id.container),
                root.need(R.id.errorText), root.need(R.id.purchasesLayout), root.need(R.id.purchaseButton))
        }
    }
}

/** Binding of layout activity_contact_support. */
class ContactSupportBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarLayoutBinding,
    @JvmField val fixPro: MaterialButton,
    @JvmField val feedback: EditText,
    @JvmField val send: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContactSupportBinding {
            val root = inflater.inflate(R.layout.activity_contact_support, null, false) as LinearLayout
            // feedback must be an EditText in the layout; any other widget type makes this call
            // throw ClassCastException when the constructor argument is checked.
            return ContactSupportBinding(root, ToolbarLayoutBinding.bind(root.need(R.id.toolbarLayout)), root.need(R.id.fixPro),
                root.need(R.id.feedback), root.need(R.id.send))
        }
    }
}

/** Binding of layout activity_google_drive_backup. */
class GoogleDriveBackupBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarLayoutBinding,
    @JvmField val statusText: TextView,
    @JvmField val progress: LinearProgressIndicator,
    @JvmField val backupNow: MaterialButton,
    @JvmField val stopBackup: MaterialButton,
    @JvmField val restoreBackup: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GoogleDriveBackupBinding {
            val root = inflater.inflate(R.layout.activity_google_drive_backup, null, false) as LinearLayout
            // progress is a LinearProgressIndicator, and the three buttons come last in
            // constructor order.
            return GoogleDriveBackupBinding(root, ToolbarLayoutBinding.bind(root.need(R.id.toolbarLayout)), root.need(R.id.statusText),
                root.need(R.id.progress), root.need(R.id.backupNow), root.need(R.id.stopBackup), root.need(R.id.restoreBackup))
        }
    }
}
