/*
 * Shows a settings screen built from R.xml.preferences, and PreferenceActivity stores the values
 * the user changes.
 */
package com.drasator.trafficbox;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This resource method is deprecated, which is why the annotation on onCreate suppresses
		// the warning.
		this.addPreferencesFromResource(R.xml.preferences);
	}
}
