package app.dialer.listeners

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import app.di.GeneratedApplication
import app.di.SingletonComponent
import app.util.AppUtils
import backup.GoogleDriveHelper
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * Base of the main screen (Hilt's generated-base role): injects DialerActivityv2's helpers before
 * the activity is created, and supplies the members its listeners call.
 */
abstract class BaseDialerActivity : AppCompatActivity() {
    private var injected = false
    private val preferences by lazy { JoltPreference(this) }
    val googleDriveHelper by lazy { GoogleDriveHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!injected) {
            injected = true
            ((application as GeneratedApplication).generatedComponent() as SingletonComponent)
                .injectDialerActivityv2(this as DialerActivityv2)
        }
        super.onCreate(savedInstanceState)
    }

    fun preferences(): JoltPreference = preferences

    /** Gets the main screen ready to open another screen: the drawer closes. */
    fun prepareNavigation() {
        findViewById<DrawerLayout?>(R.id.drawerLayout)?.closeDrawers()
    }

    /** Signs in to Google for Drive; the result is recorded by the Drive helper. */
    suspend fun signInToDrive() {
        googleDriveHelper.signIn(this, true) { ok, _ -> AppUtils.log("Drive sign-in: $ok") }
    }
}
