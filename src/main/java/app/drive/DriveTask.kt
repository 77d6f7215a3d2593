package app.drive

import backup.GoogleDriveHelper

/** Runs a Drive job for the signed-in account; callers run it off the main thread. */
class DriveTask(private val helper: GoogleDriveHelper, private val action: (GoogleDriveHelper) -> Unit) : Runnable {
    override fun run() = action(helper)
}
