/*
 * Inflates the answer_buttons layout and wires its answer, reject and extra buttons to listeners
 * that are each built with this fragment. While the view is created, the hosting activity is kept
 * as listener if it implements Listener.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.calllog.MenuClickListener
import app.calllog.OptionClickListener
import app.calllog.SwitchClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The swipe-up answer screen. */
class SwipeUp : Fragment() {
    /**
     * The three callbacks a host activity implements to be stored as listener.
     */
    interface Listener {
        fun onAnswer()
        fun onReject()
        fun onSecondaryAction()
    }

    var listener: Listener? = null
    lateinit var settings: JoltPreference

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.answer_buttons, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe cast yields null instead of throwing when the host does not implement Listener,
        // and it is taken again each time the view is created.
        listener = activity as? Listener
        view.findViewById<View>(R.id.answerButton).setOnClickListener(MenuClickListener(this, 5))
        view.findViewById<View>(R.id.rejectButton).setOnClickListener(OptionClickListener(this, 5))
        view.findViewById<View>(R.id.extraButton).setOnClickListener(SwitchClickListener(this, 4))
    }
}
