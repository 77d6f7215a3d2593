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
import app.contacts.ActionLambda
import app.contacts.MultiActionLambda
import app.contacts.SelectionLambda
import app.ui.events.HomeCardClickListener
import app.ui.events.MultiClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import notes.NoteItem

/** The call-notes page: the notes, newest first, with a selection mode started by a long press. */
class NotesFragment : Fragment() {
    lateinit var commonHelper: CommonHelper
    lateinit var settings: JoltPreference
    lateinit var binding: FragmentNotesBinding
    val selectionMode = MutableLiveData(false)
    /** The main screen's state; isShown hides or shows this panel. */
    val viewModel: DialerViewModel by activityViewModels()
    val notesAdapter = NotesAdapter({ note -> ActionLambda(this, 2).invoke(note) }, { selectionMode.value = true })

    /** The notes as last read, before the chosen filter is applied. */
    private var allNotes: List<NoteItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNotesBinding.inflate(inflater, container, false)
        binding.notesList.layoutManager = LinearLayoutManager(context)
        binding.notesList.adapter = notesAdapter
        binding.toolbarLayout.done.setOnClickListener { selectionMode.value = false }
        // With a filter on, adding a note asks first (the new note may not show in the list).
        binding.addNewNote.setOnClickListener {
            if (getPreferencesHelper().selectedPosition == 0) NotesClickListener(this, 1).onClick(it)
            else MaterialAlertDialogBuilder(requireContext()).also { b -> MultiActionLambda(this, 1).invoke(b) }.show()
        }
        binding.root.findViewById<View>(R.id.closeNotes).setOnClickListener(MultiClickListener(this, 2))
        binding.root.findViewById<View>(R.id.openNotes).setOnClickListener(HomeCardClickListener(this, 3))
        binding.root.findViewById<View>(R.id.notesFilter).setOnClickListener {
            val names = NotesFilterPreferences.NAMES.map { id -> getString(id) }.toTypedArray()
            MaterialAlertDialogBuilder(requireContext()).setItems(names) { _, which -> SelectionLambda(this, 1).invoke(which) }.show()
        }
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
        AppDatabase.getInstance(requireContext()).notesDao().observeChanges().observe(viewLifecycleOwner) { allNotes = it; showNotes() }
        viewModelLazy.value.reloadNotes.observe(viewLifecycleOwner) { if (it) showNotes() }
    }

    /** Lists the notes the chosen filter keeps: all, those taken on calls, or those added by hand. */
    private fun showNotes() {
        val from = arrayOf(null, "NOTE_FROM_CALL", "NOTE_FROM_MANUAL")[getPreferencesHelper().selectedPosition.coerceIn(0, 2)]
        notesAdapter.submitList(if (from == null) allNotes else allNotes.filter { it.notesFrom == from })
    }
}
