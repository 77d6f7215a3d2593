/*
 * Lets DiffUtil compare the adapter's current configs with a new list, matching items by mediaPath
 * and checking contents with equals. The old list is read live from adapter.list, so the diff must
 * run before that field is reassigned.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig

class CallScreenDiffCallback(
    private val adapter: CallScreenAdapter,
    private val configs: List<CallScreenConfig>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return adapter.list.size
    }

    override fun getNewListSize(): Int {
        return configs.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.list[oldItemPosition].mediaPath == configs[newItemPosition].mediaPath
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.list[oldItemPosition] == configs[newItemPosition]
    }
}
