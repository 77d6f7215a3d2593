package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binding of layout product_item: one purchase row (built by app.callbacks2.Transactor). */
class ProductItemBinding(
    private val rootView: LinearLayout,
    @JvmField val productDuration: TextView,
    @JvmField val productIcon: ImageView,
    @JvmField val subTitle: TextView,
    /** Rows built for the subscriptions list are of kind 1. */
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
