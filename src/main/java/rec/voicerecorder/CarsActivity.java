package rec.voicerecorder;

import android.app.Activity;

// Base activity of MainActivity; it adds nothing to Activity.
public class CarsActivity extends Activity {
}
