package com.zenvovo.phoneapp.ui.activities

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import base.ContextHolder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment

/** Hosts the settings screens: SettingsFragment first, each opened screen on the back stack. */
class SettingsActivity : ContextHolder(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.settings))
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(R.id.settingsContainer, SettingsFragment()).commit()
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) title = getString(R.string.settings)
        }
    }

    /** A preference naming a fragment (e.g. auto redial) opens it in the same place. */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, pref.fragment!!)
        supportFragmentManager.beginTransaction().replace(R.id.settingsContainer, fragment).addToBackStack(pref.key).commit()
        title = pref.title
        return true
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.title = title
    }
}
