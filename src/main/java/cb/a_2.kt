package cb

import androidx.lifecycle.ViewModel
import com.zenvovo.phoneapp.data.repo.MediaRepository

/** The media view model under its minified name (built by AppViewModelModule). */
class a_2(val mediaRepository: MediaRepository) : ViewModel()
