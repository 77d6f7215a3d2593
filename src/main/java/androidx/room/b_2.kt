/*
 * Dispatches on a to one of six callbacks that share a single function object. Case 0 runs a
 * Callable and returns its value. Cases 1, 4 and the else branch fill in an alert dialog builder
 * passed as p0. Case 2 loads a list of sources into a picker, and case 3 handles a tap on an
 * assigned-contact entry. Each case casts p0 to the type it expects, and every case except 0
 * returns Unit.
 */
package androidx.room

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.dialer.listeners.AnalyticsEvent
import config.AppInfo
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.callmanagement.activities.ManagedCalls
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import app.dialogs.DialogActionHandler
import app.dialogs.DialogCallbackHandler
import models.ContactSource
import picker.ContactSourcePicker
import app.ui.sheets.AssignedOptionDialog
import unnamed.StringResolver
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import app.util.AppUtils
import java.util.concurrent.Callable

// a selects the callback to run, b holds the object it works on.
class b_2(@JvmField val b: Any?, @JvmField val a: Int) : (Any?) -> Any? {
	override fun invoke(p0: Any?): Any? {
		when (a) {
			0 -> {
				// Case 0 ignores p0 and passes on the Callable's own result, which may be any
				// type.
				return (b as Callable<*>).call()
			}
			1 -> {
				val context = b as ManagedCalls
				val builder = p0 as AlertDialogBuilder
				builder.setMessage(context.getString(2132082922))
				val positiveText = context.getString(2132084189)
				// The positive button goes to DialogActionHandler with code 1; case 4 builds the
				// same handler type with code 5.
				builder.setPositiveButton(positiveText, DialogButtonListener(DialogActionHandler(context, 1)))
				val negativeText = context.getString(2132082979)
				DialogMessageHelper.setNegativeButton(StringResolver.resolve(negativeText, "getString(...)", 0), builder, negativeText)
				return Unit
			}
			2 -> {
				val picker = b as ContactSourcePicker
				@Suppress("UNCHECKED_CAST")
				val contactSources = p0 as ArrayList<ContactSource>
				val sources = picker.sources
				// Sources are added to the picker's existing list without clearing it or checking
				// for duplicates, so a second call with the same list adds them again.
				for (source in contactSources) {
					sources.add(source.copy())
				}
				// isLoaded is set only after every source is added, and update() then refreshes
				// the picker.
				picker.isLoaded = true
				picker.update()
				return Unit
			}
			3 -> {
				val activity = b as ViewAllAssignedContacts
				val contact = p0 as AssignedContacts
				// The entry whose type is "ASSIGNED_ADD" opens the contact picker. Any other
				// entry opens the option sheet for that contact.
				if (contact.type == "ASSIGNED_ADD") {
					try {
						AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKER", 2))
						activity.contactPickerLauncher.launch(null)
					} catch (e: Exception) {
						e.printStackTrace()
						AppUtils.showToast(activity, activity.getString(2132083136))
					}
				} else {
					val listener = ViewAllAssignedContacts.AssignedOptionListener(activity, contact)
					val dialog = AssignedOptionDialog()
					// The listener is attached before show, so the sheet's actions reach this
					// activity and contact.
					dialog.listener = listener
					dialog.show(activity.supportFragmentManager, "assigned_option")
				}
				return Unit
			}
			4 -> {
				val context = b as TabsActivity
				val builder = p0 as AlertDialogBuilder
				// This dialog can be dismissed by back press or an outside tap; the referral
				// dialog below sets false, so only its button responds.
				builder.setCancelable(true)
				builder.setTitle(2132084359)
				builder.setMessage(context.getString(2132084358))
				val positiveText = context.getString(2132084357)
				builder.setPositiveButton(positiveText, DialogButtonListener(DialogActionHandler(context, 5)))
				val negativeText = context.getString(2132082979)
				DialogMessageHelper.setNegativeButton(StringResolver.resolve(negativeText, "getString(...)", 0), builder, negativeText)
				return Unit
			}
			else -> {
				// Any a other than 0 to 4 lands here, so b must be a ReferralActivity or the cast
				// throws.
				val context = b as ReferralActivity
				val builder = p0 as AlertDialogBuilder
				builder.setCancelable(false)
				builder.setTitle("\ud83d\ude80 \ud83d\udd25 \ud83d\ude0e")
				// The message joins two strings with a blank line between them, and the second
				// string is formatted with the referral code.
				builder.setMessage(context.getString(2132083128) + "\n\n" + context.getString(2132083548, AppInfo.getReferralCode()))
				val buttonText = context.getString(2132083143)
				builder.setPositiveButton(buttonText, DialogButtonListener(DialogCallbackHandler(context, 5)))
				return Unit
			}
		}
	}
}
