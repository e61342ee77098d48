package com.pritetia.tv9news.ui.main;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.pritetia.tv9news.R;

/**
 * The settings tab. Its language choice is stored under languageID, which the lists read.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
