package com.zenvovo.phoneapp.modules.dialer.fragments

import helpers.CommonHelper
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.events.NotesClickListener
import viewmodel.CallHistoryRepository
import viewmodel.DialerViewModel
import notes.NotesFilterPreferences
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions2.ActionInvoker
import com.zenvovo.phoneapp.data.room.AppDatabase
import app.adapter.NotesAdapter
import app.databinding.FragmentNotesBinding
import android.content.Intent
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity

/** The call-notes page: the notes, newest first, with a selection mode started by a long press. */
class NotesFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var settings: JoltPreference
    lateinit var binding: FragmentNotesBinding
    val selectionMode = MutableLiveData(false)
    /** The main screen's state; isShown hides or shows this panel. */
    val viewModel: DialerViewModel by activityViewModels()
    val notesAdapter = NotesAdapter(
        { note -> startActivity(Intent(context, NotesActivity::class.java).putExtra("EXISTING_NOTE", note).putExtra("NOTE_ACTION", "NOTE_UPDATE")) },
        { selectionMode.value = true }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNotesBinding.inflate(inflater, container, false)
        binding.notesList.layoutManager = LinearLayoutManager(context)
        binding.notesList.adapter = notesAdapter
        binding.toolbarLayout.done.setOnClickListener { selectionMode.value = false }
        binding.addNewNote.setOnClickListener(NotesClickListener(this, 1))
        viewModel.isShown.observe(viewLifecycleOwner) { binding.root.visibility = if (it) View.VISIBLE else View.GONE }
        return binding.root
    }

    /** The notes filter chosen on this page. */
    fun getPreferencesHelper() = NotesFilterPreferences(requireContext())

    /** The notes state shared with the note editor (reload requests, deletion). */
    val viewModelLazy = activityViewModels<CallHistoryRepository>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onSelectionMode = ActionInvoker(this, 2)
        selectionMode.observe(viewLifecycleOwner) { onSelectionMode(it) }
        AppDatabase.getInstance(requireContext()).notesDao().observeChanges().observe(viewLifecycleOwner) { notesAdapter.submitList(it) }
    }
}
