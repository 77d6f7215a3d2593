package ads

import app.util.AppUtils
import com.google.android.gms.ads.rewarded.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

/** A watched rewarded ad earns one hour without ads (ads_free_until, in the settings store). */
class RewardEarnedListener(private val activity: JoltProPackages) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem) {
        AppUtils.getPreferences(activity).edit().putLong("ads_free_until", System.currentTimeMillis() + 3_600_000L).apply()
        activity.showMessage(activity.getString(R.string.reward_ads_free_hour))
    }
}
