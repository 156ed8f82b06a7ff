/*
 * Preference screen that, on creation, inflates the same SettingsFragment.settingsXml resource, so
 * it shows the shared set of settings.
 */
package rec.voicerecorder;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class LegacySettingsFragment extends PreferenceFragment {
	public LegacySettingsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(SettingsFragment.settingsXml);
	}
}
