/*
 * Routes one callback value to one of five handlers chosen by kind, and each handler casts target
 * and p1 to its own types. The update branch asks the activity's update manager to start a flow
 * through the activity's result launcher. The dialog branches only configure the builder they
 * receive; none of them calls show or create. The list branch copies category names into the
 * activity. Button presses arrive later through DialogButtonListener or ClickHandlerListener,
 * which wrap the ActionLambda, CallLogAction or DialogNoOpAction objects built here.
 */
package app.dialer.listeners

import android.app.Activity
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.dialogs.ActionLambda
import unnamed.ClickHandlerListener
import unnamed.DialogButtonListener
import unnamed.DialogMessageHelper
import unnamed.StringResolver
import app.util.DialogNoOpAction
import app.ui.handlers.CallLogAction
import com.google.android.play.core.appupdate.AppUpdateInfo as FontSource
import com.google.android.play.core.appupdate.AppUpdateManager as FontDownloader
import com.google.android.play.core.appupdate.AppUpdateOptions as FontConfig

/**
 * Picks one of five actions by kind. target and p1 must match that kind's casts, or a
 * ClassCastException is thrown. Kind 0 resumes an in-app update, 1 and 3 fill dialogs, 2 collects
 * category names, and any other kind fills a call-log dialog.
 */
class DialogActionLambda (
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val activity = target as DialerActivityv2
                // FontSource is Play Core's AppUpdateInfo under an alias, so updateAvailability
                // and startUpdateFlowForResult are that library's own calls.
                val font = p1 as FontSource

                // Only availability 3 (an update the user already started) resumes the update flow.
                // Every other availability is ignored here.
                if (font.updateAvailability() == 3) {
                    // Any exception from starting the flow is printed and swallowed, so the caller
                    // is not told that it failed.
                    try {
                        (activity.appUpdateManager.value as FontDownloader)
                            .startUpdateFlowForResult(
                                font,
                                activity.updateFlowLauncher,
                                FontConfig.newBuilder(1).build()
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                val fragment = target as GroupDetailFragment
                val builder = p1 as AlertDialogBuilder

                // The message is a formatted string resource with the group's title inserted as
                // its argument.
                builder.setMessage(
                    fragment.getString(2132084535, fragment.group.title))
                val positiveText = fragment.getString(2132083445)
                val positiveAction = ActionLambda(fragment, 1)
                builder.setPositiveButton(
                    positiveText,
                    DialogButtonListener(positiveAction)
                )
                val negativeText = fragment.getString(2132083897)
                // The negative button is added through DialogMessageHelper, which receives the
                // label both raw and as resolved by StringResolver.
                DialogMessageHelper.setNegativeButton(
                    StringResolver.resolve(negativeText, "getString(...)", 0),
                    builder,
                    negativeText
                )
            }
            2 -> {
                val activity = target as AddCategoriesVideos
                @Suppress("UNCHECKED_CAST")
                val categories = p1 as List<Categories>

                // Names are appended without clearing categoryNames first, so a second call with
                // the same list adds every name again, while an empty list leaves it unchanged.
                for (i in categories) {
                    activity.categoryNames.add(i.category_name)
                }
            }
            3 -> {
                val activity = target as AudioRecorder
                val builder = p1 as AlertDialogBuilder

                // This setTitle overload takes the resource id directly, and the same id also
                // supplies the negative button text below.
                builder.setTitle(2132083562)
                builder.setMessage(activity.getString(2132084325))
                val positiveText = activity.getString(2132084521)
                val positiveAction = ActionLambda(activity, 4)
                builder.setPositiveButton(
                    positiveText,
                    DialogButtonListener(positiveAction)
                )
                val negativeText = activity.getString(2132083562)
                DialogMessageHelper.setNegativeButton(
                    StringResolver.resolve(negativeText, "getString(...)", 0),
                    builder,
                    negativeText
                )
            }
            else -> {
                // This branch needs only a plain Activity, so any activity can be passed as
                // target.
                val activity = target as Activity
                val builder = p1 as AlertDialogBuilder

                builder.setTitle(activity.getString(2132084249))

                builder.setMessage(activity.getString(2132083884))

                val dialogButtonText1 = activity.getString(2132082762)

                val positiveAction = CallLogAction(activity, 4)
                builder.setPositiveButton(
                    dialogButtonText1,
                    DialogButtonListener(positiveAction)
                )

                val dialogButtonText2 = activity.getString(2132082979)

                val negativeAction = DialogNoOpAction()
                builder.setNegativeButton(
                    dialogButtonText2,
                    ClickHandlerListener(negativeAction)
                )
            }
        }
    }
}
