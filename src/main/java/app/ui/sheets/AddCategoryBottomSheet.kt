/*
 * Offers two choices in a bottom sheet, images or videos, each tied to its own view. Each view
 * gets a click listener built with this sheet. The result type is sealed, so a listener handling
 * both cases needs no else branch.
 */
package app.ui.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R
import app.ui.listeners.ActionClickListener
import app.ui.listeners.BottomSheetClickListener

/** Asks whether the new category holds images or videos and tells [listener]. */
class AddCategoryBottomSheet : BottomSheetDialogFragment() {
    /**
     * There are exactly two results, each a singleton, so they can be compared by identity.
     */
    sealed class AddCategoryResult {
        object Image : AddCategoryResult()
        object Video : AddCategoryResult()
    }

    fun interface Listener {
        fun onCategoryAdded(result: AddCategoryResult)
    }

    /**
     * Set by the host. It is a plain field, so it is null again after the fragment is recreated.
     */
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.add_category_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The two views get listeners of different classes and kinds, 2 and 5.
        view.findViewById<View>(R.id.addImages).setOnClickListener(BottomSheetClickListener(this, 2))
        view.findViewById<View>(R.id.addVideos).setOnClickListener(ActionClickListener(this, 5))
    }
}
