/*
 * Runs the app under Robolectric as a smoke test: it reports the Application's state, starts the
 * launcher activity, follows up to three finish-and-start hops past the intro, then prints visible
 * texts and tries to save a screenshot.
 */
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the program under Robolectric: the manifest's Application, then the launcher activity.
 * Prints what started and what the screen shows, and writes target/screen.png where native
 * graphics loads. Run alone: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        // Robolectric has already created the manifest's Application and run its onCreate by this
        // point.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("Application: ${app.javaClass.name} (onCreate done)")
        if (app is com.zenvovo.phoneapp.AppClass) {
            println("  instance set: ${com.zenvovo.phoneapp.AppClass.instance === app}, process: ${app.processType}")
            println("  preferences: ${app.preferences.javaClass.name}, crash reporter started: ${crash.CrashReporter.getInstance().started}")
        }
        val pm = app.packageManager
        val intent = pm.getLaunchIntentForPackage(app.packageName)
        // A package without a launcher activity ends the test without failing it.
        if (intent == null) {
            println("No launcher activity in the manifest.")
            return
        }
        var activity = start(intent)
        // A first start shows the intro (FirstLaunchActivity); passing it, as a user would, opens
        // the main screen.
        for (step in 0 until 3) {
            // The loop stops when nothing new was started or the current activity stayed open, so
            // a screen that launches another without finishing ends the walk.
            val next = shadowOf(activity).nextStartedActivity ?: break
            if (!activity.isFinishing) break
            println("${activity.javaClass.simpleName} finished and started ${next.component?.shortClassName}")
            activity = start(next)
            // getIdentifier returns 0 when the id does not exist, so screens without the button
            // are passed through without a tap.
            val getStarted = activity.resources.getIdentifier("btnGetStarted", "id", activity.packageName)
            val button = if (getStarted != 0) activity.findViewById<View?>(getStarted) else null
            if (button != null) {
                printViews(activity.window.decorView, 0)
                // "Get started" asks to become the default phone app first; the user grants it.
                shadowOf(activity.getSystemService(android.telecom.TelecomManager::class.java)).setDefaultDialerPackage(activity.packageName)
                println("Tapping \"${(button as TextView).text}\"")
                button.performClick()
                // Idling runs the click's posted work, so the activity it starts is visible to the
                // next iteration.
                ShadowLooper.idleMainLooper()
            }
        }
        println("Activity: ${activity.javaClass.name}")
        val root = activity.window.decorView
        printViews(root, 0)
        try {
            // Width and height are raised to at least 1 because createBitmap rejects zero sizes
            // from a view that was never laid out.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File("target").mkdirs()
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen written to target/screen.png")
        } catch (e: Throwable) {
            println("No PNG: native graphics did not load (${e.javaClass.simpleName})")
        }
    }

    private fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup takes the activity through creation to a resumed, visible state, and idling the
        // main looper runs what it posted.
        val activity = Robolectric.buildActivity(cls, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun printViews(view: View, depth: Int) {
        // Hidden views and their subtrees are skipped; each text is indented two spaces per level
        // of depth.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ".repeat(depth) + "${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), depth + 1)
    }
}
