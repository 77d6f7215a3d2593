/*
 * Searches the call notes and lists the matches, reusing the notes adapter. Every text change in
 * the search bar launches a coroutine that queries the notes DAO with the trimmed text, and the
 * results go to DialerCallbackDispatcher kind 5. Tapping a result starts NotesActivity with the
 * note as EXISTING_NOTE and NOTE_ACTION set to NOTE_UPDATE, while a long press does nothing. The
 * clear button is handled by ClickHandler kind 1.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments

import android.content.Intent
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.callbacks3.DialerCallbackDispatcher
import app.ui.handlers.ClickHandler
import com.zenvovo.phoneapp.data.room.AppDatabase
import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.NotesAdapter
import app.databinding.FragmentNotesSearchBinding
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity

/** Searches the call notes by title and text; a found note opens for editing. */
class NotesSearchFragment : Fragment() {
    lateinit var binding: FragmentNotesSearchBinding
    /**
     * Lazy, so the adapter is only built when onCreateView asks for it; after that the same
     * adapter, with its last list, serves every view this fragment creates.
     */
    val featuredAdapter = lazy {
        NotesAdapter({ note ->
            startActivity(Intent(context, NotesActivity::class.java).putExtra("EXISTING_NOTE", note).putExtra("NOTE_ACTION", "NOTE_UPDATE"))
        }, {})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNotesSearchBinding.inflate(inflater, container, false)
        binding.results.layoutManager = LinearLayoutManager(context)
        binding.results.adapter = featuredAdapter.value
        // The clear button is looked up in the inflated layout by id rather than through the
        // binding.
        binding.root.findViewById<View>(com.zenvovo.phoneapp.R.id.clearSearch).setOnClickListener(ClickHandler(this, 1))
        val dao = AppDatabase.getInstance(requireContext()).notesDao()
        val showResults = DialerCallbackDispatcher(this, 5)
        // Every change, typing or deleting, starts its own query; the text is trimmed first, so "
        // call " searches for "call".
        binding.searchBar.input.doAfterTextChanged { text ->
            viewLifecycleOwner.lifecycleScope.launch { showResults(dao.search(text.toString().trim())) }
        }
        return binding.root
    }
}
