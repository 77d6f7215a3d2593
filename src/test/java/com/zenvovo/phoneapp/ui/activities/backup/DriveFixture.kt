/*
 * Base class for the Drive tests. Before each test it starts a loopback Drive server in a
 * temporary folder, stores its root URL under DRIVE_ROOT_URL, and only then starts WorkManager, so
 * helpers and workers read that URL. After each test it closes the server and clears the static
 * sign-in account and zbz.answer, so no test inherits another's state. Subclasses call purchase
 * and signIn to set up a user, backUp to put a real archive on the server, and driveFiles to
 * inspect what was stored.
 */
package com.zenvovo.phoneapp.ui.activities.backup

import android.app.NotificationManager
import android.widget.TextView
import backup.GoogleDriveHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.internal.auth_api.zbz
import drive.LocalDriveServer
import helpers.BackupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import testing.app
import testing.initWork
import testing.prefs

/** The Drive server on loopback (setting DRIVE_ROOT_URL), WorkManager, and the test's own purchase and sign-in. */
abstract class DriveFixture {
    @get:Rule val tmp = TemporaryFolder()
    lateinit var server: LocalDriveServer
    /**
     * A getter, so each access reads the current shadow.
     */
    val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before fun drive() {
        server = LocalDriveServer(tmp.newFolder())
        // commit writes synchronously, so the URL is stored before initWork or any helper reads
        // it.
        prefs.edit().putString("DRIVE_ROOT_URL", server.rootUrl).commit()
        initWork()
    }

    @After fun close() {
        server.close()
        // These are static fields. Clearing them means the next test starts signed out.
        GoogleSignIn.account = null
        zbz.answer = null
    }

    /**
     * Stores a token under is_user_purchased, which the tests treat as being Pro.
     */
    fun purchase() = prefs.edit().putString("is_user_purchased", "token").commit()

    fun signIn() { GoogleSignIn.account = GoogleSignInAccount("user@example.com") }

    /**
     * Only the appDataFolder space is listed.
     */
    fun driveFiles() = GoogleDriveHelper(app).drive!!.files().list().setSpaces("appDataFolder").execute().files

    /** Backs up as the worker does (off the main thread) and returns the Drive file's id. */
    fun backUp(): String = runBlocking(Dispatchers.IO) {
        // Both the progress callback of prepareBackup and the upload's callback are no-ops here.
        GoogleDriveHelper(app).uploadBackup(BackupHelper(app).prepareBackup {}) { null }
        // The last listed file is taken as the one just uploaded.
        driveFiles().last().id
    }

    /**
     * Returns null when no snackbar text view is shown.
     */
    fun snackbar(activity: android.app.Activity) =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
