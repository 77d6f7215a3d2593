/*
 * Robolectric tests for the media pickers and the full-screen image viewer's contact pick. Each
 * test captures the intent a screen launches with nextIntent, replays a made-up answer with the
 * shadow activity's receiveResult, and then checks what the screen returns or which callback
 * fires. The same uri goes in as the picked item and is compared on the way out, so equality shows
 * the data passed through unchanged.
 */
package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import media.ActivityMediaPicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pickers.MediaPickerFragment
import testing.idle
import testing.nextIntent
import testing.start
import testing.tap

/** The media pickers and the full-screen image's contact pick. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    private val uri = Uri.parse("content://media/external/images/9")

    /** F07.46: a picked item comes back from the picker screen and from the picker fragment. */
    @Test
    fun mediaPicked() {
        val screen = start<ActivityMediaPicker>(Intent().putExtra(ActivityMediaPicker.EXTRA_TYPE, "video/*"))
        // The !! makes the test fail at once if the screen launched nothing.
        val asked = nextIntent(screen)!!
        // The EXTRA_TYPE value has to reach the outgoing intent as its MIME type.
        assertEquals("video/*", asked.type)
        // Replaying against the captured intent keeps the request code the screen used, so the
        // answer is routed back to it.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(uri, shadowOf(screen).resultIntent.data)

        // A bare FragmentActivity hosts the fragment, and commitNow attaches it synchronously so
        // pick can launch straight away.
        val host = Robolectric.setupActivity(FragmentActivity::class.java)
        val fragment = MediaPickerFragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "picker").commitNow()
        var picked: Uri? = null
        // The callback is set before pick. picked stays null if the result never reaches it.
        fragment.onPicked = { picked = it }
        fragment.pick("image/*")
        // The fragment's launch is seen on the host, so the answer is delivered through the host's
        // shadow.
        shadowOf(host).receiveResult(nextIntent(host)!!, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(uri, picked)
    }

    /** F07.47: "set for contact" picks a contact, who is returned with the image. */
    @Test
    fun imageForContact() {
        // IMAGE_URL is read by the viewer and also comes back as an extra in its result intent.
        val viewer = start<FullscreenImageViewer>(Intent().putExtra("IMAGE_URL", "https://img/1.jpg"))
        (viewer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout).getChildAt(1).tap()
        // The tap on the layout's second child has to store the URL before the contact pick
        // starts.
        assertEquals("https://img/1.jpg", viewer.selectedImageUrl)
        val contact = Uri.parse("content://com.android.contacts/contacts/3")
        shadowOf(viewer).receiveResult(nextIntent(viewer)!!, Activity.RESULT_OK, Intent().setData(contact))
        // Runs queued main-thread work so the result intent is set before it is read.
        idle()
        assertEquals(contact, shadowOf(viewer).resultIntent.data)
        assertEquals("https://img/1.jpg", shadowOf(viewer).resultIntent.getStringExtra("IMAGE_URL"))
    }
}
