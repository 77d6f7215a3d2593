/*
 * Exercises two paths of call-screen configuration: a background worker that migrates stored
 * configs, and the helper that picks the config for a ringing call. Each test seeds the global
 * config through CallScreenPrefs and per-number entries through AssignedContactsRepo. It then
 * either runs the worker on the test WorkManager or asks CtunesHelper for a ringing call's config.
 */
package com.zenvovo.phoneapp.background

import android.telecom.Call
import androidx.work.OneTimeWorkRequest
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import ctunes.CtunesHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.CallScreenPrefs
import storage.FileUtils
import testing.app
import testing.initWork
import testing.prefs
import testing.telecomCall
import testing.until
import java.io.File

/** The call-screen config a call gets, and the one-time audio migration of stored configs. */
@RunWith(RobolectricTestRunner::class)
class CallConfigTest {
    /**
     * A getter, so each use builds a new repo over the test application and no instance is kept
     * between calls.
     */
    private val repo get() = AssignedContactsRepo(app)

    /** F07.1: audio media moves to audio ringing, assigned contacts become CB_SINGLE; the flag makes it run once. */
    @Test
    fun audioMigration() {
        CallScreenPrefs.saveConfig(CallScreenConfig("CB_SINGLE", "", "MEDIA_AUDIO", "/a.mp3"), true)
        repo.add(AssignedContacts("CB_CATEGORY", "555", mediaType = "MEDIA_VIDEO", mediaPath = "/v.mp4"))
        val work = initWork()
        work.enqueue(OneTimeWorkRequest.from(AudioMigrationWork::class.java))
        // The first run is awaited through the "audio_migration" flag it sets, not through the
        // work's state.
        until { prefs.getBoolean("audio_migration", false) }
        val config = CallScreenPrefs.getConfig()
        assertEquals(listOf("RINGING_TYPE_AUDIO", "/a.mp3", ""), listOf(config.ringingType, config.ringingMediaPath, config.mediaType))
        assertEquals(listOf("CB_SINGLE", "RINGING_TYPE_VIDEO"), repo.getAll().single().let { listOf(it.type, it.ringingType) })
        // With the flag already set, a fresh audio config is saved and the worker runs again;
        // mediaType must stay "MEDIA_AUDIO", showing the second run changes nothing.
        CallScreenPrefs.saveConfig(CallScreenConfig("CB_SINGLE", "", "MEDIA_AUDIO", "/b.mp3"), true)
        val again = OneTimeWorkRequest.from(AudioMigrationWork::class.java)
        work.enqueue(again)
        until { work.getWorkInfoById(again.id).get()!!.state.isFinished }
        assertEquals("MEDIA_AUDIO", CallScreenPrefs.getConfig().mediaType)
    }

    /**
     * runBlocking waits for getCallConfig's result; the !! makes a null config fail the test at
     * once.
     */
    private fun configFor(number: String) = runBlocking { CtunesHelper(app).getCallConfig(telecomCall(Call.STATE_RINGING, number)) }!!

    /** F07.2: a number's own assignment wins; an empty type takes the default background but keeps its ringing. */
    @Test
    fun assignedNumber() {
        CallScreenPrefs.saveConfig(CallScreenConfig("CB_SINGLE", "", "MEDIA_IMAGE", "/bg.png"), true)
        repo.add(AssignedContacts("", "5551234", ringingType = "RINGING_TYPE_AUDIO", ringingMediaPath = "/r.mp3"))
        // The number is dialled as "555-1234" but stored as "5551234", so the match must ignore
        // the dash; "777" below has no entry and falls back to the global background.
        val config = configFor("555-1234")
        assertEquals(listOf("CB_SINGLE", "/bg.png", "/r.mp3"), listOf(config.type, config.mediaPath, config.ringingMediaPath))
        assertTrue(config.customAssigned)
        assertEquals("/bg.png", configFor("777").mediaPath)
    }

    /** F07.2: a category config shows a file of the category folder; the placeholder "xyz" skips lookups. */
    @Test
    fun categoryFile() {
        val file = File(FileUtils.getCategoryFolderPath("Sea")).apply { mkdirs() }.resolve("a.jpg").apply { writeText("i") }
        CallScreenPrefs.saveConfig(CallScreenConfig().apply { setTypeCategory("Sea") }, true)
        repo.add(AssignedContacts("CB_SINGLE", "123", mediaType = "MEDIA_VIDEO", mediaPath = "/v.mp4"))
        // The video entry stored for "123" must not apply; the result comes from the one image
        // written into the "Sea" folder.
        val config = configFor("xyz")
        assertEquals(listOf("MEDIA_IMAGE", file.absolutePath), listOf(config.mediaType, config.mediaPath))
        assertEquals("CB_CATEGORY", CallScreenPrefs.getConfig().type)
    }
}
