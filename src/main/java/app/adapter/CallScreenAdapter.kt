/*
 * Shows saved call screen configurations as rows with a relative update time, a thumbnail and a
 * media type badge, and passes a tapped row's config to onItemClick. The list is a public var read
 * on every bind and tap, and CallScreenDiffCallback compares it against a replacement. Thumbnails
 * load through the injected Glide RequestManager.
 */
package app.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import app.databinding.CallScreenItemBinding
import app.util.hide
import app.util.showIf
import java.util.Calendar

class CallScreenAdapter(
    var list: List<CallScreenConfig>,
    background: Backgrounds,
    private val glide: RequestManager,
    val onItemClick: (CallScreenConfig) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class CallScreenViewHolder(val binding: CallScreenItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CallScreenViewHolder(CallScreenItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.itemView.setOnClickListener { onItemClick(list[holder.bindingAdapterPosition]) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CallScreenViewHolder
        val config = list[holder.bindingAdapterPosition]
        holder.binding.profilePic.run {
            hide()
        }
        // The time is relative to now with minute resolution, so a config updated 90 seconds ago
        // reads as 1 minute ago.
        holder.binding.time.text = DateUtils.getRelativeTimeSpanString(config.lastUpdatedOn, Calendar.getInstance().timeInMillis, DateUtils.MINUTE_IN_MILLIS)
        // Audio rows use a fixed drawable as their thumbnail, while every other media type loads
        // from mediaPath.
        if(config.mediaType == "MEDIA_AUDIO") {
            glide.load(2131231638).centerCrop().into(holder.binding.thumbnail)
        }
        else glide.load(config.mediaPath).centerCrop().into(holder.binding.thumbnail)
        holder.binding.icon.run {
            // The badge is hidden only for "MEDIA_IMAGE". Audio gets one drawable and every other
            // non-image type gets the other.
            showIf(config.mediaType != "MEDIA_IMAGE")
            setImageResource(
                if (config.mediaType == "MEDIA_AUDIO") 2131231379 else 2131231910
            )
        }
    }
}
