package helpers

import android.content.Context

/** Helpers the app's screens share (one app-wide instance each, provided by the app component). */
class CommonHelper(val context: Context)

/** Contact details for the contact screens. */
class ContactInfoHelper(val context: Context)

/** The recents list's data. */
class RecentsHelper(val context: Context)
