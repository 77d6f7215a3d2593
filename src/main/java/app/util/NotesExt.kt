package app.util

import android.content.Context
import android.content.Intent
import com.zenvovo.phoneapp.ui.activities.notes.NotesActivity

/** Opens the call-notes page, from any context (a new task when it is not an activity). */
fun open(context: Context) {
    val intent = Intent(context, NotesActivity::class.java)
    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
