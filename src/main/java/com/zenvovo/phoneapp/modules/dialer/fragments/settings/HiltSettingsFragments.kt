package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import app.di.ActivityComponent
import app.di.ActivityRetainedComponent
import app.di.AppFragmentInjector
import app.di.FragmentInjector
import app.di.GeneratedApplication
import app.di.SingletonComponent

/** The fragment component that injects the settings screens (Hilt's generated fragment bases call it on attach). */
fun Context.fragmentInjector(): FragmentInjector {
    val component = (applicationContext as GeneratedApplication).generatedComponent() as SingletonComponent
    return AppFragmentInjector(component, ActivityComponent(component, ActivityRetainedComponent(component)))
}

abstract class Hilt_SettingsFragment : PreferenceFragmentCompat() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        context.fragmentInjector().injectSettingsFragment(this as SettingsFragment)
    }
}

abstract class Hilt_AppearanceFragment : PreferenceFragmentCompat() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        context.fragmentInjector().injectAppearanceFragment(this as AppearanceFragment)
    }
}

abstract class Hilt_ConfigurationFragment : PreferenceFragmentCompat() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        context.fragmentInjector().injectConfigurationFragment(this as ConfigurationFragment)
    }
}

abstract class Hilt_JoltSettingsFragment : PreferenceFragmentCompat() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        context.fragmentInjector().injectJoltSettingsFragment(this as JoltSettingsFragment)
    }
}
