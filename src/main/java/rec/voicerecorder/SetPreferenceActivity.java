/*
 * Shows SettingsFragment in place of the window's content, so this screen needs no layout of its
 * own.
 */
package rec.voicerecorder;

import android.app.Activity;
import android.os.Bundle;

// Settings screen: shows SettingsFragment as the whole content.
public class SetPreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No back stack entry is added, so Back closes the activity.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
