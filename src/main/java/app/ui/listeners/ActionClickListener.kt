/*
 * Dispatches one click to one of several screens. The constructor pairs an untyped target with an
 * integer action code, and onClick casts target to the class that code expects before acting on
 * it. The codes are private to the companion object, so a caller must pass a matching code and
 * target: a mismatch throws ClassCastException only when the view is clicked. Any code outside 0–5
 * reaches the last branch, which treats target as a ContactFragment.
 */
package app.ui.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.background.CategoryVideoSearchTask
import app.dialer.listeners.AnalyticsEvent
import app.ui.sheets.AddCategoryBottomSheet
import app.ui.sheets.AudioPlayerSheet
import app.ui.sheets.ContactFragment
import app.util.AppUtils
import app.util.equalsTrimmedIgnoreCase
import app.util.getFirebaseInstance
import app.util.hideKeyboardFromActivity
import app.util.showSimpleSnackbar
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.AudioRouteActivity
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import jolt.pro.handlers.RewardedAdCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Click listener that runs the handler selected by [action] on [target]. */
class ActionClickListener(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {

    /**
     * Each branch casts target first, so the cast is the only check that the pair was built
     * correctly.
     */
    override fun onClick(v: View) {
        when (action) {
            AUDIO_RECORDER -> {
                val activity = target as AudioRecorder
                val audioFile = activity.outputFile
                // With no recorded file, outputFile is null and the click does nothing.
                if (audioFile != null) {
                    val absolutePath = audioFile.absolutePath
                    AudioPlayerSheet().apply {
                        filePath = absolutePath
                        isDelete = false
                    }.show(activity.supportFragmentManager, "audioplayer")
                }
            }
            ADD_CATEGORY_VIDEO -> {
                val activity = target as AddCategoryBottomSheet
                AppUtils.logEvent(AnalyticsEvent("ADD_CAT_VIDEO_BS", 2))
                // The sheet is dismissed before the listener hears Video; with no listener set,
                // the click only closes the sheet.
                activity.dismiss()
                activity.listener?.onCategoryAdded(AddCategoryBottomSheet.AddCategoryResult.Video)
            }
            AUDIO_ROUTE -> {
                val activity = target as AudioRouteActivity
                activity.finish()
            }
            ADD_CATEGORIES_VIDEOS -> {
                val activity = target as AddCategoriesVideos
                activity.hideKeyboardFromActivity()
                // Validation runs in order (empty name, duplicate name, then source), and each
                // failure shows a snackbar and returns before any work starts.
                if (activity.enteredName().isEmpty()) {
                    activity.binding.nameInput.requestFocus()
                    val string = activity.getString(R.string.please_enter_a_name)
                    activity.showSimpleSnackbar(string)
                    return
                }
                // Entries that are null are skipped, because the safe call yields null and only an
                // explicit true counts as a match.
                for (existingName in activity.categoryNames) {
                    val query = activity.getString(R.string.name_already_taken, activity.enteredName())
                    if (existingName?.equalsTrimmedIgnoreCase(activity.enteredName()) == true) {
                        activity.showSimpleSnackbar(query)
                        return
                    }
                }
                // The API source starts an asynchronous search on the IO dispatcher, scoped to the
                // activity's lifecycle, and swaps the add button for the progress view;
                // CategoryVideoSearchTask handles the result.
                if (activity.binding.sourceGroup.checkedRadioButtonId == R.id.sourceApi) {
                    activity.hideKeyboardFromActivity()
                    AppUtils.hide(activity.binding.addCategory)
                    AppUtils.show(activity.binding.progress)
                    activity.lifecycleScope.launch(Dispatchers.IO, block = CategoryVideoSearchTask(activity, activity.enteredName()))
                    return
                }
                // Any other source needs a non-empty customCategories list, which is returned
                // under the "category_custom" key.
                val list = activity.customCategories
                if (list == null || list.isEmpty()) {
                    val string2 = activity.getString(R.string.no_videos_were_found)
                    activity.showSimpleSnackbar(string2)
                    return
                }
                activity.finishWith("category_custom", list)
            }
            JOLT_PRO_PACKAGES -> {
                val activity = target as JoltProPackages
                AppUtils.logEvent(AnalyticsEvent("PRO_FUNNEL_REWARDED_CLICKED", 2))
                AppUtils.logEvent(AnalyticsEvent("PACK_CLICKED_1_hour_ads_free", 2))
                // The loading state is shown before the request starts; RewardedAdCallback
                // receives the load result for this activity.
                activity.showLoading()
                // The ad unit id is read by the key "rewarded_pro_free" from the instance that
                // getFirebaseInstance returns.
                RewardedAd.load(activity, getFirebaseInstance().getString("rewarded_pro_free"), AdRequest.Builder().build(), RewardedAdCallback(activity))
            }
            ACTION_SHEET -> {
                val activity = target as ActionSheetFragment
                activity.listener?.onConfirmed()
            }
            else -> {
                val activity = target as ContactFragment
                // Only sets the flag; the click calls nothing else on the fragment.
                activity.isRewardDialogShowing = true
            }
        }
    }

    /**
     * These values exist only here, so they must match the integers that callers pass to the
     * constructor.
     */
    private companion object {
        const val ACTION_SHEET = 0
        const val AUDIO_ROUTE = 1
        const val JOLT_PRO_PACKAGES = 2
        const val ADD_CATEGORIES_VIDEOS = 3
        const val AUDIO_RECORDER = 4
        const val ADD_CATEGORY_VIDEO = 5
    }
}
