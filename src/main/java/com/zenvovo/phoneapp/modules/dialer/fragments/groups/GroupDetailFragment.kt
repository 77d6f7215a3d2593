package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import helpers.CommonHelper
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import telecom.TelecomHelper
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import contacts.LocalContact

/** A contact group: its members (selectable) and the call screen assigned to the group. */
class GroupDetailFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var telecomHelper: TelecomHelper
    lateinit var settings: JoltPreference
    var assignedContacts: AssignedContacts? = null
    val members = ArrayList<LocalContact>()
    private val membersAdapter = MembersAdapter()
    private lateinit var root: View

    fun membersAdapter(): MembersAdapter = membersAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_group_detail, container, false)
        val list = root.findViewById<RecyclerView>(R.id.membersList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = membersAdapter
        return root
    }

    /** Shows the call screen the group rings with: its category name and a frame of its media. */
    fun showCallScreen(type: String, categoryName: String, mediaType: String, mediaPath: String) {
        root.findViewById<TextView>(R.id.callScreenName).text = if (type == "CB_CATEGORY") categoryName else mediaType
        val preview = root.findViewById<ImageView>(R.id.callScreenPreview)
        if (mediaPath.isNotEmpty() && mediaType != "MEDIA_AUDIO") Glide.with(this).load(mediaPath).centerCrop().into(preview)
        else preview.setImageDrawable(null)
    }

    /** The members list; [selections] maps a member's contact id to whether it is selected. */
    inner class MembersAdapter : RecyclerView.Adapter<MembersAdapter.Holder>() {
        val selections = SparseBooleanArray()

        inner class Holder(val check: CheckBox) : RecyclerView.ViewHolder(check)

        fun selectedCount(): Int = (0 until selections.size()).count { selections.valueAt(it) }

        override fun getItemCount() = members.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(CheckBox(parent.context))
            holder.check.setOnClickListener {
                selections.put(members[holder.bindingAdapterPosition].id, holder.check.isChecked)
            }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.check.text = members[position].name
            holder.check.isChecked = selections.get(members[position].id)
        }
    }
}
