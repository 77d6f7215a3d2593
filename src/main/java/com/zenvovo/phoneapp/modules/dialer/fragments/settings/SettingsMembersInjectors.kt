/*
 * Plain setters that each assign one injected value to one @Inject lateinit field of a settings
 * fragment, grouped in an object per fragment. They are static through @JvmStatic, so Java callers
 * call them on the class. Each one must run before its fragment reads the field, or the read
 * throws UninitializedPropertyAccessException.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import helpers.LanguageHelper

/** Field writers of the settings screens' @Inject fields (what Dagger generates as *_MembersInjector). */
object SettingsFragment_MembersInjector {
    /**
     * SettingsFragment reads languageHelper, settings and dhunUtil in onResume, so all three
     * setters must run before it resumes.
     */
    @JvmStatic fun injectLanguageHelper(instance: SettingsFragment, value: LanguageHelper) { instance.languageHelper = value }
    @JvmStatic fun injectSettings(instance: SettingsFragment, value: JoltPreference) { instance.settings = value }
    @JvmStatic fun injectDhunUtil(instance: SettingsFragment, value: DhunUtil) { instance.dhunUtil = value }
}

object AppearanceFragment_MembersInjector {
    @JvmStatic fun injectSettings(instance: AppearanceFragment, value: JoltPreference) { instance.settings = value }
    @JvmStatic fun injectDhunUtil(instance: AppearanceFragment, value: DhunUtil) { instance.dhunUtil = value }
}

object ConfigurationFragment_MembersInjector {
    @JvmStatic fun injectSettings(instance: ConfigurationFragment, value: JoltPreference) { instance.settings = value }
}

object JoltSettingsFragment_MembersInjector {
    @JvmStatic fun injectLanguageHelper(instance: JoltSettingsFragment, value: LanguageHelper) { instance.languageHelper = value }
}
