/*
 * Offers two call-screen theme choices. The sheet wires the preset and image views to
 * OptionClickListener and MenuClickListener. HostListener turns an Action into the host's
 * response: a preset opens ThemesClickListener.chooseMode, and an image opens the Backgrounds
 * screen. actionListener and dhunUtil are lateinit and must be assigned by whoever creates the
 * sheet.
 */
package app.ui.sheets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calllog.MenuClickListener
import app.calllog.OptionClickListener
import base.BaseBottomSheetFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import handlers.ThemesClickListener

/** Lets the user pick the call-screen theme: a preset or an own image. */
class ThemeChooserDialog : BaseBottomSheetFragment() {
    /**
     * Being sealed makes the when in HostListener exhaustive without an else branch, so a new
     * subclass fails to compile until it is handled there.
     */
    sealed class Action {
        class PickImage : Action()
        class PickPreset : Action()
    }

    fun interface ActionListener {
        fun onAction(action: Action)
    }

    /** The hosts' choice: a preset is the light, dark or system theme; an image opens the call-screen backgrounds. */
    class HostListener(private val activity: Activity) : ActionListener {
        /**
         * The when is used as the function's value; both branches yield Unit.
         */
        override fun onAction(action: Action) = when (action) {
            is Action.PickPreset -> ThemesClickListener.chooseMode(activity)
            is Action.PickImage -> activity.startActivity(Intent(activity, Backgrounds::class.java))
        }
    }

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var actionListener: ActionListener
    lateinit var dhunUtil: DhunUtil

    /**
     * Unlike dismiss, this also works after the state has been saved, when a normal commit would
     * throw IllegalStateException.
     */
    fun closeSheet() = dismissAllowingStateLoss()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.theme_chooser_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.pickPreset).setOnClickListener(OptionClickListener(this, 3))
        view.findViewById<View>(R.id.pickImage).setOnClickListener(MenuClickListener(this, 3))
    }
}
