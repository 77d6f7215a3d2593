package testing

import android.Manifest.permission
import android.content.ComponentName
import android.content.DialogInterface
import android.net.Uri
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTelecomManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Makes AndroidViewModels of this test get this test's application: lifecycle's factory keeps the
 * first application it saw in a static field, which outlives a Robolectric test.
 */
fun freshViewModels() = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
    .apply { isAccessible = true }.set(null, null)

/** Grants the call-log, contacts and phone permissions the dialer holds as the default phone app. */
fun grantPhone() = shadowOf(app).grantPermissions(permission.READ_CALL_LOG, permission.WRITE_CALL_LOG, permission.READ_CONTACTS,
    permission.WRITE_CONTACTS, permission.READ_PHONE_STATE, permission.CALL_PHONE)

val telecom: ShadowTelecomManager get() = shadowOf(app.getSystemService(TelecomManager::class.java))

/** Registers [count] SIM accounts "SIM 1".."SIM n"; returns their handles. */
fun sims(count: Int): List<PhoneAccountHandle> = (1..count).map {
    val handle = PhoneAccountHandle(ComponentName(app, "sim"), "sim$it")
    app.getSystemService(TelecomManager::class.java).registerPhoneAccount(PhoneAccount.builder(handle, "SIM $it").setAddress(Uri.parse(if (it == 2) "tel:%2B1555" else "tel:")).setIsEnabled(true).build())
    handle
}

/** The fragment that the main screen's navigation host shows now. */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> DialerActivityv2.tab(destination: Int): T {
    navController.navigate(destination)
    idle()
    return supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as T
}

/** The dialog shown last. */
fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

val AlertDialog.cancelable: Boolean get() = shadowOf(this).isCancelable

val AlertDialog.message: String get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

/** Taps a button (DialogInterface.BUTTON_*) of the last dialog. */
fun press(button: Int = DialogInterface.BUTTON_POSITIVE) = dialog().getButton(button).tap()

/** Taps item [i] of the last dialog's list. */
fun pick(i: Int) {
    val list = dialog().listView
    list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
    idle()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** Row [i] of the list, laid out. */
fun RecyclerView.row(i: Int): View {
    measure(0, 0); layout(0, 0, 1000, 4000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

fun View.longTap() {
    performLongClick()
    idle()
}

/** Lets [ms] milliseconds of main-thread time pass (delayed posts run). */
fun pass(ms: Long = 300) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
