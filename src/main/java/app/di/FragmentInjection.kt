package app.di

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.fragmentInjector

/**
 * Hilt's generated fragment bases: each fragment, dialog or sheet the fragment component has an
 * inject method for (inject<ClassName>) gets its fields as it attaches, in every screen.
 */
object FragmentInjection : FragmentManager.FragmentLifecycleCallbacks(), Application.ActivityLifecycleCallbacks {
    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        FragmentInjector::class.java.methods.firstOrNull { it.name == "inject" + f.javaClass.simpleName }
            ?.invoke(context.fragmentInjector(), f)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(this, true)
    }

    // The other screen events need nothing.
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
