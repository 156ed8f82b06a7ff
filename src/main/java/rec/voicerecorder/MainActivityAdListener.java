package rec.voicerecorder;

import com.google.android.gms.ads.AdListener;

// Ad listener used by MainActivity; on the d() callback it calls b() on
// the activity's ad object when a() reports true.
class MainActivityAdListener extends AdListener {

	final MainActivity activity;

	MainActivityAdListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void d() {
		// b() is called on the activity's ad view only when a() returns true.
		if (activity.adView.a() == true) {
			activity.adView.b();
		}
	}

}
