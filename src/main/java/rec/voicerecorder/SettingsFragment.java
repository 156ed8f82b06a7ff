/*
 * Settings screen built from the R.xml.settings resource. When the fragment class has a public
 * getFragmentManager method, it swaps in a LegacySettingsFragment over android.R.id.content;
 * otherwise it loads the preferences into itself.
 */
package rec.voicerecorder;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment {

	/**
	 * Static, so LegacySettingsFragment loads the same resource.
	 */
	static int settingsXml = R.xml.settings;

	public SettingsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// use a separate fragment when getFragmentManager is available
		try {
			// Reflection lookup only; a NoSuchMethodException sends control to addSettings
			// instead.
			getClass().getMethod("getFragmentManager");
			showSettingsFragment();
		} catch (NoSuchMethodException e) {
			addSettings();
		}
	}
	
	protected void addSettings() 
	{
		addPreferencesFromResource(settingsXml);
	}
	
	protected void showSettingsFragment()
	{
		getFragmentManager().beginTransaction().replace(android.R.id.content, new LegacySettingsFragment()).commit();
	}
}
