package com.dravonex.mybattery;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preferences the rest of the app reads from the default shared preferences: show_temp
 * and show_volt (stored as the strings "1" or "2") and widget_percent_graph.
 */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preferences);
    }
}
