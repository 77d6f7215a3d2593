package g3

import androidx.lifecycle.ViewModel
import com.zenvovo.phoneapp.data.repo.NotesRepository

/** The notes view model under its minified name (built by AppViewModelModule). */
class a_2(val notesRepository: NotesRepository) : ViewModel()
