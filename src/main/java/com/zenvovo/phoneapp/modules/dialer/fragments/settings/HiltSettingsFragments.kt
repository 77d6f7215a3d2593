package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import app.di.ActivityComponent
import app.di.ActivityRetainedComponent
import app.di.AppFragmentInjector
import app.di.FragmentInjector
import app.di.GeneratedApplication
import app.di.SingletonComponent

/** The fragment component (app.di.FragmentInjection calls it as a fragment attaches). */
fun Context.fragmentInjector(): FragmentInjector {
    val component = (applicationContext as GeneratedApplication).generatedComponent() as SingletonComponent
    return AppFragmentInjector(component, ActivityComponent(component, ActivityRetainedComponent(component)))
}

/** Bases of the settings screens (Hilt's generated bases; app.di.FragmentInjection injects them). */
abstract class Hilt_SettingsFragment : PreferenceFragmentCompat()

abstract class Hilt_AppearanceFragment : PreferenceFragmentCompat()

abstract class Hilt_ConfigurationFragment : PreferenceFragmentCompat()

abstract class Hilt_JoltSettingsFragment : PreferenceFragmentCompat()
