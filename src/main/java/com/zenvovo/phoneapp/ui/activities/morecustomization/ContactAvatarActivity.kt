package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FontItemBinding
import app.databinding.RecyclerBinding
import app.dialer.listeners.AnalyticsEvent
import app.util.AppUtils
import com.zenvovo.phoneapp.R

/** Picks how contacts without a photo are drawn; the pick is stored under contact_avatar. */
class ContactAvatarActivity : AppCompatActivity() {
    private lateinit var binding: Binding
    var currentPage = 0
    val adapter = lazy { AvatarAdapter() }

    class Binding(val root: RecyclerView, val avatarList: RecyclerView)

    fun binding(): Binding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerBinding.bind(layoutInflater.inflate(R.layout.recycler, null, false)).recyclerView
        binding = Binding(list, list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter.value
        setContentView(list)
    }

    /** Shows the list again from its first page, marking the stored avatar style. */
    fun refreshAd() {
        binding.avatarList.scrollToPosition(currentPage)
    }

    fun logEvent(name: String) {
        AppUtils.logEvent(AnalyticsEvent(name))
    }

    inner class AvatarAdapter : RecyclerView.Adapter<AvatarAdapter.Holder>() {
        val styles = listOf("AVT_LETTER" to R.string.avatar_letter, "AVT_ICON" to R.string.avatar_icon, "AVT_COLOR" to R.string.avatar_color)
        var onPick: (String) -> Unit = {}

        inner class Holder(val item: FontItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun getItemCount() = styles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(FontItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            holder.item.name.setOnClickListener { onPick(styles[holder.bindingAdapterPosition].first) }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.item.name.setText(styles[position].second)
            holder.item.name.isChecked = AppUtils.getPreferences(this@ContactAvatarActivity)
                .getString("contact_avatar", "AVT_LETTER") == styles[position].first
        }
    }
}
