package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import app.di.GeneratedApplication
import app.di.SingletonComponent

/** The app component that injects the settings screens (Hilt's generated fragment bases). */
private fun Context.component() = (applicationContext as GeneratedApplication).generatedComponent() as SingletonComponent

abstract class Hilt_SettingsFragment : PreferenceFragmentCompat() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        val c = context.component()
        val fragment = this as SettingsFragment
        SettingsFragment_MembersInjector.injectLanguageHelper(fragment, c.languageHelperProvider.get())
        SettingsFragment_MembersInjector.injectSettings(fragment, c.joltPreferenceProvider.get())
        SettingsFragment_MembersInjector.injectDhunUtil(fragment, c.dhunUtilProvider.get())
    }
}

abstract class Hilt_AppearanceFragment : PreferenceFragmentCompat() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        val c = context.component()
        AppearanceFragment_MembersInjector.injectSettings(this as AppearanceFragment, c.joltPreferenceProvider.get())
        AppearanceFragment_MembersInjector.injectDhunUtil(this, c.dhunUtilProvider.get())
    }
}

abstract class Hilt_ConfigurationFragment : PreferenceFragmentCompat() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        ConfigurationFragment_MembersInjector.injectSettings(this as ConfigurationFragment, context.component().joltPreferenceProvider.get())
    }
}

abstract class Hilt_JoltSettingsFragment : PreferenceFragmentCompat() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        JoltSettingsFragment_MembersInjector.injectLanguageHelper(this as JoltSettingsFragment, context.component().languageHelperProvider.get())
    }
}
